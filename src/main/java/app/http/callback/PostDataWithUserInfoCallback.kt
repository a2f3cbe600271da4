package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.adapter.community.TopicPostBase
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.community.group.Data
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.http.ResponseItem
import qx.c_2
import base.BaseView

class PostDataWithUserInfoCallback(target: BaseView, requestCode: Int,private val data: Data): ResponseCallback<ResponseItem<k_2>>(target, requestCode) {
    /**
     * The user-info event is sent before any view check, so it fires even when no branch below
     * matches.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        //同步用户信息
        c_2.f().q(UserInfoRequestEvent(MainActivity::class.java))

        // The three adapter bases get the response plus the post. PostDetailActivity only toggles
        // its collect state and never sees the item.
        if (view is CommunityPostBase) {
            view.onCollectResult(item, data)
        } else if (view is SocietyPostBase) {
            view.onCollectResult(item, data)
        } else if (view is TopicPostBase) {
            view.onCollectResult(item, data)
        } else if (view is PostDetailActivity) {
            view.toggleCollect()
        }
    }
}
