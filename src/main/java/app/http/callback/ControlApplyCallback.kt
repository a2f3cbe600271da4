/*
 * Delivers a game control list to a BaseStartGameActivity through handleBanVoice, together with
 * the string pair and text captured at construction.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.GameControl
import com.valvavia.sly.android.http.ResponseItem
import kotlin.Pair
import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback

class ControlApplyCallback(
    view: BaseView?,
    requestCode: Int,
    private val pair: Pair<String, String>,
    private val text: String
) :
    FailableCallback<ResponseItem<MutableList<GameControl>>>(view, requestCode) {
    override fun onSuccess(
        response: ResponseItem<MutableList<GameControl>>,
        target: BaseView?
    ) {
        if( target is BaseStartGameActivity){
            // The cast narrows the MutableList response type to the List<GameControl> type that
            // handleBanVoice takes, and the list object itself is passed unchanged.
            target.handleBanVoice(response as ResponseItem<List<GameControl>>, pair, text)
        }
    }
}
