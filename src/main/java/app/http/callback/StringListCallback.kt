/*
 * Sends a list of strings either to a start game activity as marquee tips or to a loading view as
 * loading tips.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.game.GameLoadingView
import ok.BaseView
import app.http.callback.ResponseCallback as BaseCallback

class StringListCallback(view: BaseView?, position: Int) : BaseCallback<ResponseItem<List<String>>>(view, position) {

    /**
     * The MutableList cast is not checked at run time, because type arguments are erased. Other
     * view types ignore the response.
     */
    override fun onSuccess(response: ResponseItem<List<String>>, view: BaseView?) {
        when (view) {
            is BaseStartGameActivity -> view.showMarqueeTips(response as ResponseItem<MutableList<String>>)
            is GameLoadingView -> view.showLoadingTips(response)
        }
    }
}
