/*
 * Hands the start game status response and this callback's type to the game manager; the cast
 * throws if the view is null or not a GameManager.
 */
package app.http.callback

import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem

class StartGameStatusCallback(val view: BaseView, val type: Int) : FailableCallback<ResponseItem<GameStatusBean>>(view, type) {
    override fun onSuccess(item: ResponseItem<GameStatusBean>?, view: BaseView?) {
        (view as GameManager).handleStartGameStatus(item, type)
    }
}
