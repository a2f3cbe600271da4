/*
 * Binds a guess-like list response to its list view, together with the game IDs string given at
 * construction.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.GuessLikeListBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.GuessLikeListView

class GuessLikeCallback : ResponseCallback<ResponseItem<GuessLikeListBean>> {
    /**
     * Stored only so it can be passed to bindData alongside the response.
     */
    private val gameIds: String

    constructor(view: BaseView, requestCode: Int, gameIds: String) : super(view, requestCode) {
        this.gameIds = gameIds
    }

    override fun onSuccess(item: ResponseItem<GuessLikeListBean>?, target: BaseView?) {
        val v = target ?: return
        if (v is GuessLikeListView) {
            v.bindData(item, gameIds)
        }
    }
}
