/*
 * Turns a live-remind status response into a mute flag and opens the matching action menu on
 * whichever of three views issued the request.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.adapter.MessageListAdapter
import com.valvavia.sly.android.bean.LiveRemindStatus
import com.valvavia.sly.android.dialog.FanTeamJoinPopup
import com.valvavia.sly.android.fragment.FansManageFragment
import com.valvavia.sly.android.http.ResponseItem

class LiveRemindCallback(view: BaseView, requestCode: Int, val userId: Long) :
    ResponseCallback<ResponseItem<LiveRemindStatus>>(view, requestCode) {
    override fun onSuccess(
        item: ResponseItem<LiveRemindStatus>?,
        view: BaseView?
    ) {
        var mute = false // 是否分享开播提醒
        // mute is true only when relayRemind is exactly 1; a null item, data or relayRemind, or
        // any other value such as 0, leaves it false.
        item?.data?.relayRemind?.let { status ->
            mute = status == 1
        }

        // The userId from the constructor is passed only to the adapter's popup; the other two
        // views get just the flag.
        if (view is MessageListAdapter) {
            view.showMoreActionPop(mute, userId)
        } else if (view is FanTeamJoinPopup) {
            view.showMenu(mute)
        } else if (view is FansManageFragment) {
            view.showItemMenu(mute)
        }
    }
}
