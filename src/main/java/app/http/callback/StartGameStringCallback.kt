/*
 * Reports a control-revoked response to a start-game activity, with a mode value derived from the
 * game id.
 */
package app.http.callback

import android.text.TextUtils
import ok.BaseView
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem

class StartGameStringCallback(owner: BaseView, code: Int,private val gameId:String) :
    ResponseCallback<ResponseItem<String>>(owner, code) {

    override fun onSuccess(response: ResponseItem<String>, target: BaseView?) {
        if (target is BaseStartGameActivity) {
            // An empty gameId passes 2 and any non-empty one passes 1; for example, a gameId of
            // "42" yields 1.
            target.onControlRevoked(
                response,
                if (TextUtils.isEmpty(gameId)) 2 else 1
            )
        }
    }

}
