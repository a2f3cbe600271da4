/*
 * Sends a list of reservable new games to whichever of two views asked for it. An
 * IndexNewGameReserveActivity gets onReserveListLoaded, and a NewGameAppointmentView gets
 * showReserveList. Other targets get nothing.
 */
package app.http.callback

import com.valvavia.sly.android.activity.IndexNewGameReserveActivity
import com.valvavia.sly.android.bean.NewGameReserveBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.NewGameAppointmentView
import ok.BaseView

class NewGameReserveCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<NewGameReserveBean>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<NewGameReserveBean>?, target: BaseView?) {
        when(target){
            is IndexNewGameReserveActivity -> target.onReserveListLoaded(response)
            is NewGameAppointmentView -> target.showReserveList(response)
        }
    }
}
