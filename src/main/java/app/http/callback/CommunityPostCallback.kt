/*
 * Applies a star or like toggle to the view that sent it, using the post Data captured at
 * construction.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.adapter.community.TopicPostBase
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.community.group.Data
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class CommunityPostCallback(
    view: BaseView,
    code: Int,
    val data: Data
) : ResponseCallback<ResponseItem<JsonObject>>(view, code) {
    override fun onSuccess(
        responseItem: ResponseItem<JsonObject>?,
        baseView: BaseView?
    ) {
        // Each type has its own method. CommunityPostBase gets onStarResult, SocietyPostBase gets
        // toggleStar and TopicPostBase gets toggleLike, all with data, while PostDetailActivity's
        // toggleStar takes no argument. The response body is never read.
        when (baseView) {
            is CommunityPostBase -> baseView.onStarResult(data)
            is SocietyPostBase -> baseView.toggleStar(data)
            is TopicPostBase -> baseView.toggleLike(data)
            is PostDetailActivity -> baseView.toggleStar()
        }

    }

}
