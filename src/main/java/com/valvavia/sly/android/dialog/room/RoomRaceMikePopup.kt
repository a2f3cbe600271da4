/*
 * Shows a centered dialog where a user picks one empty seat for targetUserId, recording the choice
 * in pos as a pair of that user id and the seat's list position. Callers must set mMikeList and
 * mGamePeople before the popup is created. onCreate fills four avatar slots from seat positions 2
 * to 5 and attaches pick listeners only to slots whose seat has no userId. The confirm button
 * requires a pick, and that the seat still has no user, before passing the click to the popup's
 * onClick, which the cancel button shares.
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
 * 竞速模式选择麦位
 */
class RoomRaceMikePopup(
    val hostActivity: SlyActivity,
    val targetUserId: Long?,
    val dark: Boolean = false,
) : BaseCenterPopupView(hostActivity, true), RequestListener {

    /**
     * Read by callers after confirming; it stays null until a free slot is tapped, and a null
     * targetUserId is stored as 0.
     */
    var pos: Pair<Long, Int>? = null
        private set

    /** 麦位信息列表，包含了头像和用户类型（1P、2P等）*/
    var mMikeList: List<MikeListBean.MikeBean>? = null

    /** 游戏人数 **/
    var mGamePeople: Int? = null

    override fun getImplLayoutId(): Int =
        if (dark) R.layout.popup_room_race_mike_dark else R.layout.popup_room_race_mike

    override fun getPopupWidth(): Int = SizeUtils.dp2px(320.0f)

    override fun getPopupHeight(): Int = SizeUtils.dp2px(264.0f)

    override fun onCreate() {
        super.onCreate()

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
                val roleValue = mikeBean?.type?.toIntOrNull() ?: -1
                roleView.visibility = if (roleValue > 0) View.VISIBLE else View.GONE
                // A null mGamePeople is treated as 1, so badges show the controller icon without
                // text unless the player count is above 1.
                if ((mGamePeople ?: 1) <= 1) {
                    roleView.setBackgroundResource(R.drawable.st_ic_game_controller)
                    roleView.text = ""
                } else {
                    roleView.setBackgroundResource(R.drawable.shape_room_game_role)
                    roleView.text = "${mikeBean?.type}P"
                }
            }

            // Only slots without a seated user can be picked, so pos points at a seat that was
            // free when it was chosen.
            if (null == mikeBean?.userId) {
                avatarView.setOnClickListener(object : ViewClickListener() {
                    override fun onSingleClick(v: View?) {
                        // All four slots are cleared first so that exactly one stays highlighted,
                        // matching the single value held in pos.
                        avatarViewList.forEach { it.isSelected = false }
                        avatarView?.isSelected = true

                        // The slot index is shifted to a seat position; for example, slot 1 maps
                        // to seat position 3.
                        pos = Pair(targetUserId ?: 0L, index + 2)
                    }
                })
            }
        }

        findViewById<View>(R.id.room_race_no)?.let {
            it.setOnClickListener(this)
        }

        findViewById<View>(R.id.room_race_yes)?.let {
            it.setOnClickListener(object : ViewClickListener() {
                override fun onSingleClick(v: View?) {
                    if (null == pos) {
                        ToastUtils.showWarning("请选择麦位")
                        return
                    }

                    // The seat is looked up again in the current mMikeList, so a list replaced
                    // after the pick is checked against its new contents. pos is non-null here
                    // because of the check above.
                    val existedBean = mMikeList?.getOrNull(pos!!.second)
                    if (null != existedBean?.userId) {
                        ToastUtils.showWarning("当前麦位已满，看看其他麦位吧~")
                        return
                    }

                    this@RoomRaceMikePopup.onClick(v)
                }
            })
        }
    }

    /**
     * Neither touching outside nor pressing back dismisses the dialog; returning this lets the
     * caller keep the instance and read pos afterwards.
     */
    fun showWithCallback(popupCallback: XPopupCallback? = null): RoomRaceMikePopup {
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
