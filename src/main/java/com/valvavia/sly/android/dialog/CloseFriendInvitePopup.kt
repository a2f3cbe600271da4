/*
 * Shows a centered invitation popup for a relationship tier, either to send an invitation or to
 * answer one received (isReceiver). faceValue 1 to 6 picks the background, the colored tier label,
 * the link animation and the popup height. For tiers 5 and 6 the sender picks one of two roles,
 * and the choice is kept in mShipReverse. The popup handles option taps itself and passes every
 * other click to the ClickListener given to setOnMyClickListener. showPopup hands the popup to
 * XPopup, and onCreate then builds the views from the constructor values.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.blankj.utilcode.util.SpanUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.webp.WebPDrawable
import listeners.ClickListener

class CloseFriendInvitePopup(
    context: Context,
    private val faceValue: Int,
    private val userProfile: UserProfile?,
    private val reverse: Int = -1,
    private val isReceiver: Boolean = false
) : CenterPopupView(context), View.OnClickListener {

    /**
     * Role chosen by the sender: -2 until an option is tapped, 0 after item_01, 1 after item_02.
     * Only this class can set it, so outside code can only read it, for example from the forwarded
     * ok click.
     */
    var mShipReverse: Int = -2
        private set

    /**
     * Stays null until setOnMyClickListener is called, and then the forwarded clicks are dropped.
     */
    private var onClickListener: ClickListener? = null

    /**
     * Clears both options so that onClick can then mark only the tapped one, which keeps the two
     * options exclusive.
     */
    fun resetSelection() {
        findViewById<TextView>(R.id.item_01).isSelected = false
        findViewById<TextView>(R.id.item_02).isSelected = false
    }

    // 设置连接图片的动画：先播放一次开始动画，再切换为循环动画
    fun setUpLinkAnim(imageView: ImageView?, value: Int) {
        if (imageView == null) return
        val startAnim: Int
        val loopAnim: Int
        // Each tier has a start and loop animation pair. Values outside 1 to 6 return here and
        // leave the image as it was.
        when (value) {
            1 -> {
                startAnim = R.drawable.ic_intimate_friend_start
                loopAnim = R.drawable.ic_intimate_friend_loop
            }
            2 -> {
                startAnim = R.drawable.ic_intimate_cp_start
                loopAnim = R.drawable.ic_intimate_cp_loop
            }
            3 -> {
                startAnim = R.drawable.ic_intimate_brother_start
                loopAnim = R.drawable.ic_intimate_brother_loop
            }
            4 -> {
                startAnim = R.drawable.ic_intimate_ladybro_start
                loopAnim = R.drawable.ic_intimate_ladybro_loop
            }
            5 -> {
                startAnim = R.drawable.ic_intimate_confidant_start
                loopAnim = R.drawable.ic_intimate_confidant_loop
            }
            6 -> {
                startAnim = R.drawable.ic_intimate_mentorship_start
                loopAnim = R.drawable.ic_intimate_mentorship_loop
            }
            else -> return
        }
        if (startAnim == 0 && loopAnim == 0) {
            return
        }
        val webPDrawable = WebPDrawable.fromResource(context, startAnim)
        // With a loop limit of 1 the start animation plays once and ends, which is what fires
        // onAnimationEnd below.
        webPDrawable.setLoopLimit(1)
        webPDrawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                // Builds a new drawable for the loop animation and swaps it in. Its loop limit is
                // not changed here.
                val imageDrawable = WebPDrawable.fromResource(context, loopAnim)
                imageView.setImageDrawable(imageDrawable)
            }
        })
        // The callback is registered before the start drawable is set.
        imageView.setImageDrawable(webPDrawable)
    }

    override fun onClick(clickView: View?) {
        when (clickView?.id) {
            R.id.item_01 -> {
                resetSelection()
                findViewById<TextView>(R.id.item_01).run {
                    isSelected = true
                }
                mShipReverse = 0
            }
            R.id.item_02 -> {
                resetSelection()
                findViewById<TextView>(R.id.item_02).run {
                    isSelected = true
                }
                mShipReverse = 1
            }
            else -> {
                // Cancel, ok and close all arrive here and are forwarded with their view, so the
                // listener can tell them apart by id. Receiver popups dismiss themselves after
                // forwarding, while sender popups stay open.
                onClickListener?.onClick(clickView)
                if (isReceiver)
                    dismiss()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val rootLl = findViewById<LinearLayout>(R.id.root_ll)
        val connectImg = findViewById<ImageView>(R.id.both_connect_img)
        val itemLl = findViewById<LinearLayout>(R.id.item_ll)
        val item01Tv = findViewById<TextView>(R.id.item_01)
        val item02Tv = findViewById<TextView>(R.id.item_02)
        val messageTv = findViewById<TextView>(com.synenix.cloudgame.R.id.message_tv)
        val cancelTv = findViewById<TextView>(R.id.cancel_tv)
        val okTv = findViewById<TextView>(R.id.ok_tv)
        val closeImg = findViewById<ImageView>(com.synenix.cloudgame.R.id.close_img)

        // The giver avatar is always the current user's, and the placeholder covers a missing
        // avatar.
        GlideImageLoader.getInstance().displayWithRes(
            context,
            AppUtil.currentUser?.avatar,
            findViewById<ImageView>(R.id.giver_avatar),
            R.drawable.place_holder_avatar
        )
        val userAvatar = userProfile?.avatar

        GlideImageLoader.getInstance().displayWithRes(
            context,
            userAvatar,
            findViewById<ImageView>(R.id.receiver_avatar),
            R.drawable.place_holder_avatar
        )
        // The name falls back to an empty string. A remark is looked up by the user id, or by 0
        // when there is no profile, and a non-empty remark replaces the display name.
        var userName = userProfile?.displayName ?: ""
        val remakeUser = RemarkDatabase.getInstance()?.queryRemark(userProfile?.id ?: 0L)
        remakeUser?.remark.run {
            if (!this.isNullOrEmpty()) {
                userName = remakeUser?.remark!!
            }
        }
        // SpanUtils applies setForegroundColor and setBold to the piece appended just before them.
        // A receiver with faceValue 2 gets "<name> 想成为你的 CP", and a sender gets "你想成为 <name> 的 CP
        // 吗".
        val spanBuilder = SpanUtils.with(messageTv)
        if (isReceiver) {
            closeImg.isVisible = true
            spanBuilder.append(userName).setForegroundColor(Color.parseColor("#000000"))
                .setBold()
                .append(" 想成为你的 ")
        } else {
            closeImg.isVisible = false
            spanBuilder.append("你想成为 ").append(userName).setForegroundColor(Color.parseColor("#000000"))
                .setBold()
                .append(" 的 ")
        }
        // Tiers 5 and 6 differ by role. A receiver sees the label chosen by reverse, where 0 gives
        // the first role and any other value, including the default -1, gives the second. A sender
        // instead sees the option row with both roles and no label.
        when (faceValue) {
            1 -> {
                rootLl.setBackgroundResource(R.drawable.cfi_hy_bg)
                spanBuilder.append("好友")
                    .setForegroundColor(Color.parseColor("#973AFF"))
                    .setBold()
            }
            2 -> {
                rootLl.setBackgroundResource(R.drawable.cfi_cp_bg)
                spanBuilder.append("CP")
                    .setForegroundColor(Color.parseColor("#FF3D60"))
                    .setBold()
            }
            3 -> {
                rootLl.setBackgroundResource(R.drawable.cfi_brother_bg)
                spanBuilder.append("兄弟")
                    .setForegroundColor(Color.parseColor("#FF7E10"))
                    .setBold()
            }
            4 -> {
                rootLl.setBackgroundResource(R.drawable.cfi_ladybro_bg)
                spanBuilder.append("闺蜜")
                    .setForegroundColor(Color.parseColor("#FF3D60"))
                    .setBold()
            }
            5 -> {
                rootLl.setBackgroundResource(R.drawable.cfi_confidant_bg)
                if (isReceiver) {
                    val spanText = if (reverse == 0) "蓝颜" else "红颜"
                    spanBuilder.append(spanText)
                        .setForegroundColor(Color.parseColor("#C475FF"))
                        .setBold()
                } else {
                    itemLl.isVisible = true
                    item01Tv.text = "蓝颜"
                    item02Tv.text = "红颜"
                }
            }
            6 -> {
                rootLl.setBackgroundResource(R.drawable.cfi_mentorship_bg)
                if (isReceiver) {
                    val spanText = if (reverse == 0) "师父" else "徒弟"
                    spanBuilder.append(spanText)
                        .setForegroundColor(Color.parseColor("#00C4DC"))
                        .setBold()
                } else {
                    itemLl.isVisible = true
                    item01Tv.text = "师父"
                    item02Tv.text = "徒弟"
                }
            }
        }
        setUpLinkAnim(connectImg, faceValue)
        // The question ending is added only for senders of tiers 1 to 4. For 5 and 6 the sentence
        // ends at " 的 " and the option row finishes it.
        if (!isReceiver && faceValue <= 4) {
            spanBuilder.append(" 吗")
        }
        // Nothing shows in messageTv until create() applies the built spans.
        spanBuilder.create()
        // A receiver gets reject and accept buttons, and a sender gets cancel and confirm buttons.
        if (isReceiver) {
            cancelTv.text = "拒绝"
            okTv.text = "同意"
        } else {
            cancelTv.text = "取消"
            okTv.text = "确定"
        }
        // All five views share onClick, which tells them apart by id.
        item01Tv.setOnClickListener(this)
        item02Tv.setOnClickListener(this)
        cancelTv.setOnClickListener(this)
        okTv.setOnClickListener(this)
        closeImg.setOnClickListener(this)
    }

    /**
     * The popup closes on an outside touch or the back key. That path skips onClick, so the
     * listener is not told.
     */
    fun showPopup() {
        XPopup.Builder(context)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asCustom(this@CloseFriendInvitePopup)
            .show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_close_friend_invite
    }

    /**
     * Tiers 5 and 6, and anything above 4, use the taller dimension for the option row or role
     * label. Values of 4 or below, including 0 and negatives, use the normal one.
     */
    override fun getMaxHeight(): Int {
        return resources.getDimensionPixelSize(
            if (faceValue <= 4)
                R.dimen.popup_close_friend_invite_height_n
            else
                R.dimen.popup_close_friend_invite_height_h
        )
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.popup_close_friend_invite_width)
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.onClickListener = onClickListener
    }

}
