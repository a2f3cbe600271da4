/*
 * Gives the hot topic list to whichever requested it: PublishDiscussActivity or a
 * CommunityPostBase.
 */
package app.http.callback

import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.bean.community.post.TopicHotListBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class TopicPublishCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<TopicHotListBean?>?>(view, requestCode) {
    /**
     * Both handlers receive the same unconverted response, and any other view type is ignored.
     */
    override fun onSuccess(response: ResponseItem<TopicHotListBean?>?, view: BaseView?) {
        if (view is PublishDiscussActivity) view.onTopicListLoaded(response)
        else if (view is CommunityPostBase) view.updateHotTopic(response)
    }
}
