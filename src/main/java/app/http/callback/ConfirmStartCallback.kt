package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.http.ResponseItem

class ConfirmStartCallback(val view: BaseView, val type: Int) : ResponseCallback<ResponseItem<GameStatusBean>>(view, type) {
    override fun onSuccess(response: ResponseItem<GameStatusBean>, view: BaseView?) {
        (view as BaseStartGameActivity).handleStartUpSuccess(response)
        // Shown only after the activity handled the start-up result; a view that is not
        // BaseStartGameActivity throws first and skips this.
        GameFloatBallManager.getInstance().refreshBall(show = true)
    }

}
