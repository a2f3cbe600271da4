/*
 * Hands a game-control list response to a start-game activity target. The package pair and game
 * package name fixed at construction are passed along with it.
 */
package app.http.callback

import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.GameControl
import com.valvavia.sly.android.http.ResponseItem

class BanVoiceCallback(
    owner: BaseView,
    code: Int,
    private val pausedPackage: Pair<String, String>,
    private val gamePackageName: String,
) : FailableCallback<ResponseItem<List<GameControl>>>(owner, code) {

    override fun onSuccess(
        response: ResponseItem<List<GameControl>>,
        target: BaseView?
    ) {
        // Both extra values are stored when the callback is created and forwarded unchanged, so
        // the handler sees the values from request time. A target of any other type receives
        // nothing.
        if (target is BaseStartGameActivity) {
            target.handleBanVoice(response, pausedPackage, gamePackageName)
        }
    }
}
