/*
 * Hands a category-list response to whichever of six view types the view is, each through its own
 * handler. Views matching none of them are ignored.
 */
package app.http.callback

import com.valvavia.sly.android.activity.SelectVkActivity
import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.Category
import com.valvavia.sly.android.fragment.PostDetailFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class CategoryListCallback(view: BaseView?, RequestCode: Int) : ResponseCallback<ResponseItem<List<Category>>>(view, RequestCode) {
    override fun onSuccess(item: ResponseItem<List<Category>>?, view: BaseView?) {
        // Branches are tried in order and the first match wins. A view implementing more than one
        // of these types only reaches the earliest handler.
        if (view is CommunityGroupActivity) {
            view.handleCategories(item)
        } else if (view is SelectVkActivity) {
            view.handleCategoriesResponse(item)
        } else if (view is PostDetailActivity) {
            view.shareToGame(item)
        } else if (view is CommunityPostBase) {
            view.onGameCategoriesResult(item)
        } else if (view is SocietyPostBase) {
            view.showVbGames(item)
        } else if (view is PostDetailFragment) {
            // The cast only makes the list type argument nullable. Generics are erased at run
            // time, so no check happens here.
            view.showGameSelector(item as ResponseItem<List<Category>?>?)
        }
    }
}
