/*
 * Passes the favourite-games list from a successful response, even a null item, to a
 * RecentPlayListFragment view; views of other types are ignored.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.RecommendBean
import com.valvavia.sly.android.fragment.RecentPlayListFragment
import com.valvavia.sly.android.http.ResponseItem

class FavoriteGamesCallback(v: BaseView, requestCode: Int) : ResponseCallback<ResponseItem<MutableList<RecommendBean>>>(v, requestCode) {
    override fun onSuccess(
        item: ResponseItem<MutableList<RecommendBean>>?,
        v: BaseView?
    ) {
        if (v is RecentPlayListFragment) {
            v.updateFavoriteGame(item)
        }
    }
}
