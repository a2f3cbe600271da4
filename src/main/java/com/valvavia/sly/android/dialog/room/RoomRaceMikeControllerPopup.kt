/*
 * Shows a centered dialog where the host picks which seated users get game control, up to mMaxSize
 * picks. Callers must set mMikeList and mMaxSize before the popup is created, because onCreate
 * reads both once to fill four avatar slots from seat positions 2 to 5. Tapping an occupied avatar
 * toggles its selected state and mirrors that in mSelectedUserIds. The confirm button checks that
 * set before passing the click to the popup's own onClick, which the cancel button also uses.
 */
package com.valvavia.sly.android.dialog.room

import com.lxj.xpopup.XPopup
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.dialog.BaseCenterPopupView
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.ToastUtils
import listeners.ViewClickListener
import com.lxj.xpopup.interfaces.XPopupCallback

/**
 * 竞速模式选择控制权
 */
class RoomRaceMikeControllerPopup(
    val hostActivity: SlyActivity,
    val dark: Boolean = false,
) : BaseCenterPopupView(hostActivity, true), RequestListener {

    /**
     * Seat list indexed by seat position; positions 0 and 1 are never shown here, and dialog slot
     * n shows position n + 2.
     */
    var mMikeList: List<MikeListBean.MikeBean>? = null
    /**
     * Upper bound on selections; a value of 1 or less also switches the role badges to the
     * controller icon with no text.
     */
    var mMaxSize: Int = 1

    /**
     * User ids currently toggled on; being a Set, each id appears at most once, and tapping the
     * same avatar again removes it.
     */
    val mSelectedUserIds: MutableSet<Long> by lazy { mutableSetOf<Long>() }

    override fun getImplLayoutId(): Int =
        if (dark) R.layout.popup_room_race_mike_controller_dark else R.layout.popup_room_race_mike_controller

    override fun getPopupWidth(): Int = SizeUtils.dp2px(320.0f)

    override fun getPopupHeight(): Int = SizeUtils.dp2px(303.0f)

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.room_race_controller_des)?.text = "当前游戏最多可分配控制权：${mMaxSize}个"

        val avatarViewList = arrayListOf(
            findViewById<ImageView>(com.synenix.cloudgame.R.id.room_race_mike_0_avatar),
            findViewById<ImageView>(com.synenix.cloudgame.R.id.room_race_mike_1_avatar),
            findViewById<ImageView>(com.synenix.cloudgame.R.id.room_race_mike_2_avatar),
            findViewById<ImageView>(com.synenix.cloudgame.R.id.room_race_mike_3_avatar),
        )

        val roleViewList = arrayListOf(
            findViewById<TextView>(com.synenix.cloudgame.R.id.room_race_mike_0_role),
            findViewById<TextView>(com.synenix.cloudgame.R.id.room_race_mike_1_role),
            findViewById<TextView>(com.synenix.cloudgame.R.id.room_race_mike_2_role),
            findViewById<TextView>(com.synenix.cloudgame.R.id.room_race_mike_3_role)
        )

        // config mike list
        avatarViewList.forEachIndexed { index, avatarView ->
            // from index 2
            val mikeBean = mMikeList?.getOrNull(index + 2)
            GlideImageLoader.getInstance()
                .displayWithRes(hostActivity, mikeBean?.avatar, avatarView, R.drawable.ic_room_race_avatar)
            val roleView = roleViewList.getOrNull(index)
            if (roleView != null) {
                // A missing seat, a missing type or a non-numeric type gives -1 and hides the
                // badge; for example type "2" gives 2, shows the badge and, when mMaxSize is above
                // 1, sets the text 2P.
                val roleValue = mikeBean?.type?.toIntOrNull() ?: -1
                roleView.visibility = if (roleValue > 0) View.VISIBLE else View.GONE
                if (mMaxSize <= 1) {
                    roleView.setBackgroundResource(R.drawable.st_ic_game_controller)
                    roleView.text = ""
                } else {
                    roleView.setBackgroundResource(R.drawable.shape_room_game_role)
                    roleView.text = "${mikeBean?.type}P"
                }
            }

            // Empty seats get no listener, so only users who are actually seated can enter the
            // selection.
            mikeBean?.userId?.let { userId ->
                avatarView.setOnClickListener {
                    // The view's selected flag drives the toggle, and the set follows it, so the
                    // two stay in step.
                    val selected = !(avatarView?.isSelected ?: false)
                    avatarView?.isSelected = selected
                    if (selected) {
                        mSelectedUserIds.add(userId)
                    } else {
                        mSelectedUserIds.remove(userId)
                    }
                }
            }
        }

        // Cancel goes straight to the popup's onClick with no checks.
        findViewById<View>(R.id.room_race_no)?.let {
            it.setOnClickListener(this)
        }

        findViewById<View>(R.id.room_race_yes)?.let {
            it.setOnClickListener(object : ViewClickListener() {
                override fun onSingleClick(v: View?) {
                    if (isSeatLayoutValid()) { // 第三个及之后的麦位上没有用户
                        ToastUtils.showWarning("无参赛人员")
                        return
                    }
                    if (mSelectedUserIds.isEmpty()) {
                        ToastUtils.showWarning("请选择麦位")
                        return
                    }
                    // The checks run in order: no eligible users, nothing chosen, then too many.
                    // For example, with mMaxSize 2 and three users chosen, only this last check
                    // warns, and onClick is not reached.
                    if (mSelectedUserIds.size > mMaxSize) {
                        ToastUtils.showWarning("当前游戏最多可分配控制权${mMaxSize}个")
                        return
                    }
                    this@RoomRaceMikeControllerPopup.onClick(v)
                }
            })
        }
    }

    /**
     * 第三个及之后的麦位（mikeList[2]起）上都没有用户时返回 true，
     * 只要其中有一个麦位有用户就返回 false
     */
    fun isSeatLayoutValid(): Boolean {
        // A null list counts as having no users and yields true; positions 0 and 1 are skipped by
        // the i > 1 test, and a userId that is null or 0 counts as empty.
        mMikeList?.let { seatList ->
            for (i in seatList.indices) {
                val seat = seatList.get(i)
                if ((seat.userId ?: 0L) > 0L && i > 1) {
                    return false
                }
            }
        }

        return true
    }


    fun showWithCallback(popupCallback: XPopupCallback? = null): RoomRaceMikeControllerPopup {
        // Neither touching outside nor pressing back dismisses the dialog; returning this lets the
        // caller keep the instance and read mSelectedUserIds afterwards.
        XPopup.Builder(hostActivity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .setPopupCallback(popupCallback)
            .enableDrag(false)
            .shadowBgColor(resources.getColor(R.color.black_60))
            .isLightStatusBar(false)
            .asCustom(this)
            .show()
        return this
    }

}
