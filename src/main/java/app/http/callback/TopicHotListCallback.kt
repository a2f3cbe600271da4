/*
 * Sends the hot topic list to whichever requested it: the community recommendation fragment or the
 * topic follow list activity.
 */
package app.http.callback

import com.valvavia.sly.android.activity.community.TopicFollowListActivity
import com.valvavia.sly.android.bean.community.post.TopicHotListBean
import com.valvavia.sly.android.fragment.community.CommunityRecommendFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class TopicHotListCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<TopicHotListBean?>?>(view, requestCode) {
    /**
     * The fragment receives the response with its nullable payload as is. The activity gets it
     * cast to a non-null payload type, a compile-time change only.
     */
    override fun onSuccess(response: ResponseItem<TopicHotListBean?>?, view: BaseView?) {
        if (view is CommunityRecommendFragment) view.bindTopicList(response)
        else if (view is TopicFollowListActivity) view.onTopicsLoaded(response as ResponseItem<TopicHotListBean>?)
    }
}
