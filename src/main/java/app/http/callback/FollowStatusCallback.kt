/*
 * Completes a follow or unfollow request. The Boolean response and the request code go to the view
 * that sent it, then a RefreshFollowsAndFansEvent aimed at FollowsAndFansActivity is posted. The
 * extra string given at construction reaches only FollowsAndFansActivity.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.FollowsAndFansActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.event.RefreshFollowsAndFansEvent
import com.valvavia.sly.android.fragment.FollowsListFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import org.greenrobot.eventbus.EventBus

/**
 * 关注或是取消关注接口回调
 */
class FollowStatusCallback(view: BaseView, code: Int, val extra: String) : ResponseCallback<ResponseItem<Boolean>>(view, code) {

    override fun onSuccess(
        responseItem: ResponseItem<Boolean>?,
        baseView: BaseView?
    ) {

        // Method names differ by type. The follows list, follows-and-fans and person pages use
        // onSpecialFollowResult, the game activity uses handleSpecialFollowResult and the team
        // message screen uses onFollowResult. Unmatched views get no call.
        when (baseView) {
            is FollowsListFragment -> baseView.onSpecialFollowResult(responseItem, code)
            is FollowsAndFansActivity -> baseView.onSpecialFollowResult(responseItem, code, extra)
            is PersonMainActivity -> baseView.onSpecialFollowResult(responseItem, code)
            is BaseStartGameActivity -> {
                baseView.handleSpecialFollowResult(responseItem, code)
            }
            is TeamMessageActivity -> baseView.onFollowResult(responseItem, code)
        }

        // This is sent whatever the view type, so the follows-and-fans screen refreshes even when
        // another screen made the change.
        EventBus.getDefault().post(RefreshFollowsAndFansEvent(FollowsAndFansActivity::class.java))

    }

}
