/*
 * Returns the list of game tags to a SwitchGameActivity through showGameTags, passing the response
 * item unchanged and possibly null; any other requesting view receives nothing.
 */
package app.http.callback

import app.http.callback.ResponseCallback as HttpCallback
import ok.BaseView
import com.valvavia.sly.android.activity.SwitchGameActivity
import com.valvavia.sly.android.bean.GameTagBean
import com.valvavia.sly.android.http.ResponseItem

class GameTagListCallback(baseView: BaseView?, private val index: Int)
    : HttpCallback<ResponseItem<MutableList<GameTagBean>>>(baseView, index) {
    override fun onSuccess(item: ResponseItem<MutableList<GameTagBean>>?, baseView: BaseView?) {
        when (baseView) {
            is SwitchGameActivity -> baseView.showGameTags(item)
        }
    }
}
