/*
 * Passes a game info response and the request position to the view, which is cast to GameManager.
 */
package app.http.callback

import com.valvavia.sly.android.bean.GameItemBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GameItemCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<GameItemBean>?>(view, position) {

    /**
     * A view of any other type, or null, makes the cast throw.
     */
    override fun onSuccess(response: ResponseItem<GameItemBean>?, view: BaseView?) {
        (view as GameManager).onGameInfoResponse(response, position)
    }
}
