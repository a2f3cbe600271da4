/*
 * Binds game statistics from the response to the game video room view.
 */
package app.http.callback

import com.valvavia.sly.android.bean.GameStatisticBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.GameVideoRoomView
import ok.BaseView

class GameStatisticCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<GameStatisticBean>>(baseView, requestCode) {
    /**
     * The view must be a GameVideoRoomView; null or another type makes the cast throw.
     */
    override fun onSuccess(response: ResponseItem<GameStatisticBean>?, baseView: BaseView?) {
        (baseView as GameVideoRoomView).bindStatistics(response)
    }
}
