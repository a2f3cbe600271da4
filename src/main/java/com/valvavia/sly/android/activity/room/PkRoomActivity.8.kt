package com.valvavia.sly.android.activity.room

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.lxj.xpopup.interfaces.SimpleCallback
import com.blankj.utilcode.util.GsonUtils
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.RoomPkSettlementBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.dialog.room.RoomPkPersonalSettlementPopup
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.valvavia.sly.android.view.widget.DrawableText
import de.hdodenhof.circleimageview.CircleImageView

class PkRoomActivity : BaseRoomActivity(), SlyVideoPlayer.VideoModeListener {

    /**
     * The last personal popup shown, whose round serial and showing flag decide whether a new one
     * is created.
     */
    private var settlementPopup: RoomPkPersonalSettlementPopup? = null

    /**
     * The fallback used when bindSettlement() is called without a bean. It is cleared when the
     * popup is dismissed.
     */
    private var settlement: RoomPkSettlementBean? = null

    /**
     * Binds a PK settlement result to the views; falls back to the stored settlement when [bean] is null.
     */
    fun bindSettlement(bean: RoomPkSettlementBean? = null) {
        val set = bean ?: settlement ?: return
        // Any winner value other than 1 takes the blue-win branch.
        val isRedWin = set.winner == 1
        //绑定头衔
        if (isRedWin) {
            findViewById<TextView>(R.id.pk_settlement_red_title)?.setBackgroundResource(
                R.drawable.ic_room_pk_result_red_win_bg
            )
            findViewById<TextView>(R.id.pk_settlement_blue_title)?.setBackgroundResource(
                R.drawable.ic_room_pk_result_blue_lost_bg
            )
            findViewById<ImageView>(R.id.pk_settlement_mvp)?.setImageResource(R.drawable.ic_room_pk_result_mvp)
            findViewById<ImageView>(R.id.pk_settlement_svp)?.setImageResource(R.drawable.ic_room_pk_result_svp)
        } else {
            findViewById<TextView>(R.id.pk_settlement_red_title)?.setBackgroundResource(
                R.drawable.ic_room_pk_result_red_lost_bg
            )
            findViewById<TextView>(R.id.pk_settlement_blue_title)?.setBackgroundResource(
                R.drawable.ic_room_pk_result_blue_win_bg
            )
            // The two badge views swap their images when blue wins.
            findViewById<ImageView>(R.id.pk_settlement_mvp)?.setImageResource(R.drawable.ic_room_pk_result_svp)
            findViewById<ImageView>(R.id.pk_settlement_svp)?.setImageResource(R.drawable.ic_room_pk_result_mvp)
        }
        //绑定我方/对方
        if (isCurrentUserRed()) {
            // The labels follow the current user's side, independent of which side won.
            findViewById<TextView>(R.id.pk_settlement_red_title)?.text = "我方"
            findViewById<TextView>(R.id.pk_settlement_blue_title)?.text = "对方"
        } else {
            findViewById<TextView>(R.id.pk_settlement_red_title)?.text = "对方"
            findViewById<TextView>(R.id.pk_settlement_blue_title)?.text = "我方"
        }
        //绑定分数
        findViewById<TextView>(R.id.pk_settlement_red_value)?.text = "总贡献值：${set.redScore}"
        findViewById<TextView>(R.id.pk_settlement_blue_value)?.text = "总贡献值：${set.blueScore}"
        //绑定排名
        set.redTop?.let { redTop ->
            val containers = listOf<View>(
                findViewById<LinearLayoutCompat>(R.id.room_pk_settlement_red_1_container),
                findViewById<LinearLayoutCompat>(R.id.room_pk_settlement_red_2_container),
                findViewById<LinearLayoutCompat>(R.id.room_pk_settlement_red_3_container)
            )
            // Hides all three slots before showing only the indices that have an entry, so a
            // shorter ranking never leaves slots visible from an earlier bind. If redTop is null,
            // these views keep whatever they showed before.
            containers.forEach {
                it.visibility = View.GONE
            }
            val rewards = listOf<DrawableText>(
                findViewById(R.id.ic_room_pk_result_red_1_reward),
                findViewById(R.id.ic_room_pk_result_red_2_reward),
                findViewById(R.id.ic_room_pk_result_red_3_reward)
            )
            val values = listOf<TextView>(
                findViewById(R.id.ic_room_pk_result_red_1_value),
                findViewById(R.id.ic_room_pk_result_red_2_value),
                findViewById(R.id.ic_room_pk_result_red_3_value)
            )
            val names = listOf<TextView>(
                findViewById(R.id.ic_room_pk_result_red_1_name),
                findViewById(R.id.ic_room_pk_result_red_2_name),
                findViewById(R.id.ic_room_pk_result_red_3_name)
            )
            val avatars = listOf<ImageView>(
                findViewById<CircleImageView>(R.id.ic_room_pk_result_red_1_avatar),
                findViewById<CircleImageView>(R.id.ic_room_pk_result_red_2_avatar),
                findViewById<CircleImageView>(R.id.ic_room_pk_result_red_3_avatar)
            )
            // Entries beyond the third find no view through getOrNull and are skipped.
            redTop.forEachIndexed { index, item ->
                containers.getOrNull(index)?.visibility = View.VISIBLE
                // only prizes of type 1 are counted as rewards
                var rewardNum = 0
                // Only type-1 prizes add to the count. For example, prizes (type 1, num 2), (type
                // 2, num 5) and (type 1, num 3) give rewardNum 5, shown as "X5".
                item.prizes?.forEach { prize ->
                    if (prize.type == 1) {
                        rewardNum += prize.num
                    }
                }
                rewards.getOrNull(index)?.apply {
                    // A zero count hides the badge, even though its text is still set to "X0".
                    visibility = if (rewardNum > 0) View.VISIBLE else View.GONE
                    text = "X$rewardNum"
                }
                values.getOrNull(index)?.text = item.score.toString()
                // The user may be null, which leaves the name text null and passes a null avatar.
                val user = getOrLoadUser(item.userId)
                names.getOrNull(index)?.text = user?.displayName
                GlideImageLoader.getInstance().loadImage(
                    this@PkRoomActivity,
                    user?.avatar,
                    avatars.getOrNull(index),
                    R.drawable.place_holder_avatar
                )
            }
        }
        // Mirrors the red ranking block for the blue side.
        set.blueTop?.let { blueTop ->
            val containers = listOf<View>(
                findViewById<LinearLayoutCompat>(R.id.room_pk_settlement_blue_1_container),
                findViewById<LinearLayoutCompat>(R.id.room_pk_settlement_blue_2_container),
                findViewById<LinearLayoutCompat>(R.id.room_pk_settlement_blue_3_container)
            )
            containers.forEach {
                it.visibility = View.GONE
            }
            val rewards = listOf<DrawableText>(
                findViewById(R.id.ic_room_pk_result_blue_1_reward),
                findViewById(R.id.ic_room_pk_result_blue_2_reward),
                findViewById(R.id.ic_room_pk_result_blue_3_reward)
            )
            val values = listOf<TextView>(
                findViewById(R.id.ic_room_pk_result_blue_1_value),
                findViewById(R.id.ic_room_pk_result_blue_2_value),
                findViewById(R.id.ic_room_pk_result_blue_3_value)
            )
            val names = listOf<TextView>(
                findViewById(R.id.ic_room_pk_result_blue_1_name),
                findViewById(R.id.ic_room_pk_result_blue_2_name),
                findViewById(R.id.ic_room_pk_result_blue_3_name)
            )
            val avatars = listOf<ImageView>(
                findViewById<CircleImageView>(R.id.ic_room_pk_result_blue_1_avatar),
                findViewById<CircleImageView>(R.id.ic_room_pk_result_blue_2_avatar),
                findViewById<CircleImageView>(R.id.ic_room_pk_result_blue_3_avatar)
            )
            blueTop.forEachIndexed { index, item ->
                containers.getOrNull(index)?.visibility = View.VISIBLE
                // only prizes of type 1 are counted as rewards
                var rewardNum = 0
                item.prizes?.forEach { prize ->
                    if (prize.type == 1) {
                        rewardNum += prize.num
                    }
                }
                rewards.getOrNull(index)?.apply {
                    visibility = if (rewardNum > 0) View.VISIBLE else View.GONE
                    text = "X$rewardNum"
                }
                values.getOrNull(index)?.text = item.score.toString()
                val user = getOrLoadUser(item.userId)
                names.getOrNull(index)?.text = user?.displayName
                GlideImageLoader.getInstance().loadImage(
                    this@PkRoomActivity,
                    user?.avatar,
                    avatars.getOrNull(index),
                    R.drawable.place_holder_avatar
                )
            }
        }
        //绑定打赏弹出详情
        set.userBudget?.apply {
            // Only the current user's own result opens the personal popup.
            if (userId != getCurrentUserId()) return@apply
            //奖励为空就不提示弹窗
            if (prizes.isNullOrEmpty()) return@apply
            //上一次弹窗未手动关闭
            if (settlementPopup?.isShow == true) return@apply
            //开始下一轮PK了，应该自动关闭上一轮的弹窗
            if (TextUtils.equals(settlementPopup?.rbSerial, getRbSerial())) return@apply
            // Dismisses any previous popup before its reference is replaced.
            settlementPopup?.dismiss()
            val popData = Bundle()
            // A missing score is shown as 0.
            popData.putInt("value", score ?: 0)
            popData.putBoolean("isWinner", isWinner == 1)
            // The prize list travels in the Bundle as a JSON string.
            val toJson = GsonUtils.toJson(prizes)
            popData.putString("prizeList", toJson)
            val popup = RoomPkPersonalSettlementPopup(
                this@PkRoomActivity, popData
            )
            popup.setShowing(true)
            // Tags the popup with this round's serial so the round check above can recognise it on
            // later binds.
            popup.setRbSerial(getRbSerial())
            settlementPopup = popup.setPopupListener(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView?) {
                    settlementPopup?.setShowing(false)
                    // Clearing the stored settlement makes a later bindSettlement() call with no
                    // argument return early, so a dismissed popup is not shown again.
                    setSettlement(null)
                }
            })
        }

    }

}
