/*
 * Shows a bottom popup of actions on another room member: toggling manager status, muting,
 * reporting, kicking out and cancelling. addInnerContent gets the target's display name from the
 * remark database and sets each action's visibility. That visibility depends on whether the viewer
 * owns the room, on the isHost and isManager flags, and on the target's manager flag and profile
 * status. Manager, report, kickout and cancel clicks go to the popup's own click listener, with
 * their data in the tag keyed Int.MAX_VALUE; mute opens a RoomUserMutePopup instead. A weak
 * companion reference, set after show and cleared after dismiss, lets showPopup close the previous
 * popup before showing a new one.
 */
package com.valvavia.sly.android.dialog.room

import com.lxj.xpopup.XPopup
import android.view.View
import android.widget.TextView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.room.RoomBlackListBean
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.dialog.BaseBottomPopupView
import com.valvavia.sly.android.util.AppUtil
import java.lang.ref.WeakReference

class RoomUserOperPopup(
    val hostActivity: BaseStartGameActivity,
    val item: RoomBlackListBean.Rows,
    private val isHost: Boolean,
    private val isManager: Boolean,
) : BaseBottomPopupView(hostActivity) {

    companion object {
        // The popup currently on screen; it is dismissed before another one is shown
        var instance: WeakReference<RoomUserOperPopup>? = null
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_room_list_selection
    }

    override fun addInnerContent() {
        super.addInnerContent()

        // If RemarkDatabase.getInstance() returns null, remark is null, so the name view shows no
        // text and the mute popup receives a null name.
        val remark = RemarkDatabase.getInstance()?.getDisplayName(item.userId, item.nickname)
        findViewById<TextView>(R.id.room_list_selection_name)?.text = remark

        findViewById<TextView>(R.id.room_user_manager)?.let {
            // isManager == 1 means the target is a manager now, so both the label and the flag in
            // the tag offer the opposite state.
            it.text = if (item.isManager == 1) "取消房管" else "设为房管"
            // Only the room owner sees the manager toggle, whatever the isHost and isManager
            // constructor flags say.
            it.visibility = if (hostActivity.isRoomOwner()) View.VISIBLE else View.GONE
            // "userId,newManagerFlag" for the click handler
            it.setTag(Int.MAX_VALUE, "${item.userId},${if (item.isManager == 1) 0 else 1}")
            it.setOnClickListener(this)
        }

        findViewById<TextView>(R.id.room_user_mute)?.let {
            // A target whose profile status is 3 gets neither the mute nor the kickout action from
            // this popup.
            if (item.userProfile?.status == 3) {
                it.visibility = View.GONE
            } else {
                // Shown when isHost is false and either the viewer owns the room, or the target is
                // not a manager and isManager is true; so a non-owner with isManager true sees no
                // mute for a target whose isManager is 1.
                it.visibility =
                    if ((!isHostUser() && hostActivity.isRoomOwner()) || (!isHostUser() && item.isManager != 1 && canManage())) View.VISIBLE else View.GONE
            }
            it.setOnClickListener {
                // This popup closes first, and its mClickFastListener is handed to the mute popup
                // so both use the same listener.
                dismiss()
                RoomUserMutePopup(hostActivity, Pair(item.userId, remark)).apply {
                    mClickFastListener = this@RoomUserOperPopup.mClickFastListener
                }.showPopup()
            }
        }

        findViewById<TextView>(R.id.room_user_report)?.let {
            // Hidden when the target is the current user, so no one is offered a report on
            // themselves.
            it.visibility =
                if (item.userId == AppUtil.getCurrentUser()?.uid) View.GONE else View.VISIBLE
            it.setTag(Int.MAX_VALUE, item.userId)
            it.setOnClickListener(this)
        }

        findViewById<TextView>(R.id.room_user_kickout)?.let {
            if (item.userProfile?.status == 3) {
                it.visibility = View.GONE
            } else {
                // Uses the same visibility rule as the mute button above.
                it.visibility =
                    if ((!isHostUser() && hostActivity.isRoomOwner()) || (!isHostUser() && item.isManager != 1 && canManage())) View.VISIBLE else View.GONE
            }
            it.setTag(Int.MAX_VALUE, item.userId)
            it.setOnClickListener(this)
        }

        findViewById<TextView>(R.id.room_user_cancel)?.setOnClickListener(this)
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        // Cleared so the companion no longer points at a closed popup.
        instance = null
    }

    override fun doAfterShow() {
        super.doAfterShow()
        instance = WeakReference(this)
    }

    fun showPopup() {
        // Dismiss whatever popup the weak reference still holds, so a new one replaces the old
        // instead of stacking on it.
        instance?.run {
            get()?.dismiss()
        }

        XPopup.Builder(hostActivity)
            .animationDuration(200)
            .asCustom(this@RoomUserOperPopup)
            .show()
    }

    fun canManage() = isManager

    fun isHostUser() = isHost
}
