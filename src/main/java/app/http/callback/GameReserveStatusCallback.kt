package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.IndexNewGameReserveActivity
import com.valvavia.sly.android.event.GameReserveStatusEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.NewGameAppointmentView
import ok.BaseView
import org.greenrobot.eventbus.EventBus

class GameReserveStatusCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        // GameReserveStatusEvent is posted to EventBus before the view branch. It is therefore sent
        // for every target, including ones no branch matches.
        EventBus.getDefault().post(GameReserveStatusEvent())
        when (target) {
            is IndexNewGameReserveActivity ->
                target.onReserveSuccess()

            is GameDetailActivity ->
                target.showReserveSuccessPopup()

            is NewGameAppointmentView ->
                target.refresh()
        }
    }
}
