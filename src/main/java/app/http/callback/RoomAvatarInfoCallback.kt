/*
 * Handles follow and avatar info responses for twelve screens and adapters, each through its own
 * method, most with the request index. Every success also posts EventBus events so the main screen
 * reloads user info and four follow or message screens refresh, whether or not the requesting view
 * matched a branch. Failures are forwarded only to the three post adapter types; other views get
 * nothing beyond the base failure handling.
 */
package app.http.callback

import app.http.callback.ResponseCallback as HttpCallback
import ok.BaseView
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.FollowsAndFansActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MessageCenterNewActivity
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.RecentContactStrangerActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.adapter.community.TopicPostBase
import com.valvavia.sly.android.adapter.nimmessage.BaseMessageAdapter
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.event.RefreshFollowsAndFansEvent
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.fragment.FollowsListFragment
import com.valvavia.sly.android.fragment.MessageCenterFragment
import com.valvavia.sly.android.fragment.PostDetailFragment
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
/**
 * extra is passed only to FollowsAndFansActivity; targetView is stored because onFailure receives
 * no view argument.
 */
class RoomAvatarInfoCallback(private val targetView: BaseView?, private val index: Int,
                             private val extra: String) : HttpCallback<ResponseItem<RoomAvatarInfoBean>>(targetView, index) {

    override fun onSuccess(item: ResponseItem<RoomAvatarInfoBean>?, baseView: BaseView?) {
        // The first matching branch wins, so if one listed type extends another, the earlier
        // branch takes it. The two casts only change the type argument to nullable; generics are
        // erased, so they do nothing at runtime.
        when (baseView) {
            is BaseStartGameActivity -> baseView.handleFollowResult(item, index)
            is PersonMainActivity -> baseView.onRoomAvatarInfoLoaded(item)
            is P2PMessageActivity -> baseView.onRoomInfoRefreshed(item)
            is FollowsListFragment -> baseView.onCancelFollowResult(item, index)
            is FollowsAndFansActivity -> baseView.onFollowResult(item, index, extra)
            is TeamMessageActivity -> baseView.onRoomAvatarInfoLoaded(item)
            is CommunityPostBase -> baseView.onFollowResult(item, index)
            is SocietyPostBase -> baseView.updateFollowState(item, index)
            is TopicPostBase -> baseView.updateFollowState(item as ResponseItem<RoomAvatarInfoBean?>?, index)
            is PostDetailActivity -> baseView.onFollowResult(item, index)
            is PostDetailFragment -> baseView.handleFollowResult(item as ResponseItem<RoomAvatarInfoBean?>?, index)
            is BaseMessageAdapter -> baseView.updateFollow(item, index)
        }
        // These posts run after the dispatch above on every success, even for unmatched views;
        // each event carries the class of the screen that should react.
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
        EventBus.getDefault().post(RefreshFollowsAndFansEvent(FollowsAndFansActivity::class.java))
        EventBus.getDefault().post(RefreshFollowsAndFansEvent(MessageCenterNewActivity::class.java))
        EventBus.getDefault().post(RefreshFollowsAndFansEvent(MessageCenterFragment::class.java))
        EventBus.getDefault().post(RefreshFollowsAndFansEvent(RecentContactStrangerActivity::class.java))
    }

    override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
        super.onFailure(call, e)
        // The three adapter types each take the failed call and the index, through differently
        // named methods.
        when (targetView) {
            is CommunityPostBase -> {
                targetView.notifyCallback(call, index)
            }
            is SocietyPostBase -> {
                targetView.onCallFailure(call, index)
            }
            is TopicPostBase -> {
                targetView.dispatchError(call, index)
            }
        }
    }
}
