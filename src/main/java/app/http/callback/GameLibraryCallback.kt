/*
 * Hands the user's game library list, which may be null, to
 * GameDetailActivity.onGameLibraryLoaded.
 */
package app.http.callback

import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 用户游戏库请求callback
 */
class GameLibraryCallback(view: BaseView, code: Int) : ResponseCallback<ResponseItem<List<GameLibraryBean.DataBean>>>(view, code) {

    override fun onSuccess(
        responseItem: ResponseItem<List<GameLibraryBean.DataBean>>?,
        baseView: BaseView?
    ) {

        // Views of any other type ignore the result, so this callback only acts when its view is
        // the game detail screen.
        if (baseView is GameDetailActivity) {
            baseView.onGameLibraryLoaded(responseItem)
        }

    }

}
