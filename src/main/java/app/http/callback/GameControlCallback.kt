/*
 * Hands a list of game controls to the start game activity through showRecycleControlPopup; other
 * views are ignored.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.GameControl
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GameControlCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<List<GameControl>>>(baseView, requestCode) {
    /**
     * Here the response parameter is declared non-null, unlike in the other callbacks.
     */
    override fun onSuccess(response: ResponseItem<List<GameControl>>, baseView: BaseView?) {
        if (baseView is BaseStartGameActivity) {
            baseView.showRecycleControlPopup(response)
        }
    }
}
