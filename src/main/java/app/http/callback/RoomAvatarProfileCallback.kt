/*
 * Delivers a room avatar profile to the view that asked for it, then stores any user profile in
 * the response through UserRepository. Only BaseStartGameActivity also receives the request code
 * and the bundle given at construction.
 */
package app.http.callback

import android.os.Bundle
import ok.BaseView
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.fragment.PostDetailFragment
import com.valvavia.sly.android.http.ResponseItem

class RoomAvatarProfileCallback(view: BaseView, requestCode: Int, private val bundle: Bundle) : ResponseCallback<ResponseItem<RoomAvatarInfoBean>>(view, requestCode) {
    override fun onSuccess(item: ResponseItem<RoomAvatarInfoBean>?, view: BaseView?) {
        // Each view type has its own handler and the first matching branch wins; unmatched or null
        // views are skipped.
        when (view) {
            is BaseStartGameActivity -> view.handleRoomAvatar(item, requestCode, bundle)
            is PersonMainActivity -> view.onRoomAvatarInfoLoaded(item)
            is P2PMessageActivity -> view.onRoomInfoLoaded(item)
            is TeamMessageActivity -> view.onRoomAvatarLoaded(item)
            is PostDetailActivity -> view.updateFollowState(item)
            is PostDetailFragment -> view.updateFollowState(item as ResponseItem<RoomAvatarInfoBean?>?)
        }

        // Saving happens whatever the view type, even when no branch matched, but only when item,
        // data and userProfile are all non-null.
        item?.data?.userProfile?.let {
            UserRepository.getInstance().saveUserProfile(it)
        }
    }
}
