/*
 * Handles a successful blacklist removal in two steps. First the screen that made the request
 * updates itself. Then three refresh events go out on the default EventBus, so the message-center
 * and stranger-contact screens reload. The Rows entry given at construction is the item the list
 * screen drops.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BlackListActivity
import com.valvavia.sly.android.activity.MessageCenterNewActivity
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.RecentContactStrangerActivity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.BlackListBean
import com.valvavia.sly.android.event.RefreshFollowsAndFansEvent
import com.valvavia.sly.android.fragment.MessageCenterFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import org.greenrobot.eventbus.EventBus

/**
 * 黑名单请求回调
 */
class BlackListCallback(
    view: BaseView,
    code: Int,
    val rows: BlackListBean.Rows
) : ResponseCallback<ResponseItem<JsonObject>>(view, code) {

    override fun onSuccess(
        responseItem: ResponseItem<JsonObject>?,
        baseView: BaseView?
    ) {

        // Only BlackListActivity uses rows, while the other three screens just get the success
        // call; an unmatched or null view skips straight to the events.
        when (baseView) {
            is BlackListActivity -> baseView.removeRow(rows)
            is PersonMainActivity -> baseView.onRemoveBlackSuccess()
            is BaseRoomActivity -> baseView.onRemoveBlackSuccess()
            is P2PMessageActivity -> baseView.onRemovedFromBlacklist()
        }

        // These are posted whatever the view type, and each is tagged with the class of the screen
        // that should refresh.
        EventBus.getDefault().post(RefreshFollowsAndFansEvent(MessageCenterNewActivity::class.java))
        EventBus.getDefault().post(RefreshFollowsAndFansEvent(MessageCenterFragment::class.java))
        EventBus.getDefault().post(RefreshFollowsAndFansEvent(RecentContactStrangerActivity::class.java))
    }

}
