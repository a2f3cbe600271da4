/*
 * Handles a successful collect request on a post: it first asks MainActivity over the default
 * EventBus to reload user info, then gives the result to the view that sent the request.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.adapter.community.TopicPostBase
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.community.group.Data
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.http.ResponseItem
import org.greenrobot.eventbus.EventBus
import ok.BaseView

/**
 * target is declared non-null here, unlike the other callbacks in this package.
 */
class PostDataWithUserInfoCallback(target: BaseView, requestCode: Int,private val data: Data): ResponseCallback<ResponseItem<JsonObject>>(target, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        //同步用户信息
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))

        // CommunityPostBase and TopicPostBase use onCollectResult and SocietyPostBase uses
        // showCollectResult, all with the response and the construction-time Data;
        // PostDetailActivity only calls toggleCollect, reading neither.
        if (view is CommunityPostBase) {
            view.onCollectResult(item, data)
        } else if (view is SocietyPostBase) {
            view.showCollectResult(item, data)
        } else if (view is TopicPostBase) {
            view.onCollectResult(item, data)
        } else if (view is PostDetailActivity) {
            view.toggleCollect()
        }
    }
}
