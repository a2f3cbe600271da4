/*
 * Delivers a loaded post to whichever screen asked, matched by runtime type. The base class calls
 * onSuccess only for an envelope that reports success. Failures keep the default onFailure, so
 * these screens get no null call.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.bean.community.post.PostItemBean
import com.valvavia.sly.android.fragment.PostDetailFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.PostDetailFloat
import ok.BaseView

class PostItemCallback(val target: BaseView, val requestType: Int) :
    AppResponseCallback<ResponseItem<PostItemBean>>(target, requestType) {
    /**
     * Three screens also get requestType, PostDetailFloat binds only the item, and any other view
     * is ignored.
     */
    override fun onSuccess(item: ResponseItem<PostItemBean>?, view: BaseView?) {
        // Branches are tried in order and only the first match runs. PostDetailActivity and
        // PostDetailFragment each have their own onPostLoaded.
        if (view is PostDetailActivity) {
            view.onPostLoaded(item, requestType)
        } else if (view is PublishDiscussActivity) {
            view.onPostDetailLoaded(item, requestType)
        } else if (view is PostDetailFragment) {
            view.onPostLoaded(item, requestType)
        } else if (view is PostDetailFloat) {
            view.bindPost(item)
        }
    }
}
