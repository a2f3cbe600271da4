/*
 * After a post operation succeeds, removes the Data given at construction from the list adapter
 * that issued the request, or tells PostDetailActivity to refresh and exit. The response body is
 * not read; only success matters.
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

class PostDataCallback(target: BaseView?, requestCode: Int, private val data: Data): ResponseCallback<ResponseItem<JsonObject>>(target, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        // The three adapter bases use removePost or removeItem with the same Data, while the
        // detail screen needs no argument.
        when (view) {
            is CommunityPostBase -> view.removePost(data)
            is SocietyPostBase -> view.removeItem(data)
            is TopicPostBase -> view.removePost(data)
            is PostDetailActivity -> view.refreshAndExit()
        }
    }
}
