package com.valvavia.sly.android.activity.room

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.RoomPkSurrenderCheckBean
import com.valvavia.sly.android.dialog.room.RoomPkActionPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.util.ViewUtils
import com.valvavia.sly.android.view.SlyVideoPlayer
import de.hdodenhof.circleimageview.CircleImageView
import listeners.ViewClickListener
import kotlin.math.min
import kotlin.math.roundToInt
import com.synenix.cloudgame.R as CloudGameR

open class PkRoomActivity : BaseRoomActivity(),
        SlyVideoPlayer.VideoModeListener {

    // 底部 PK 栏
    fun setupPkBottom(isHostRoom: Boolean) {
        Log.i(getLogTag(), "setupPkBottom $isHostRoom")
        // Despite its name, isPortrait is true only when the current user owns the room. It
        // decides who sees the queue, microphone, audio effect and pk_lost controls.
        val isPortrait = getCurrentUserId() == getRoomOwnerId()

        // The sizes below are applied even when the bar is GONE, so they are already correct when
        // a host room shows it.
        findViewById<ConstraintLayout>(R.id.pk_room_bottom)?.let {
            it.visibility = if (isHostRoom) View.VISIBLE else View.GONE
            if (isPortrait) {
                it.findViewById<ImageButton>(CloudGameR.id.btn_user_queue_h)?.visibility = View.VISIBLE
                it.findViewById<ToggleButton>(CloudGameR.id.toggle_button_room_microphone_h)?.visibility = View.VISIBLE
                it.findViewById<View>(R.id.fl_audio_effect_h)?.visibility = View.VISIBLE
            } else {
                it.findViewById<ImageButton>(CloudGameR.id.btn_user_queue_h)?.visibility = View.GONE
                it.findViewById<ToggleButton>(CloudGameR.id.toggle_button_room_microphone_h)?.visibility = View.GONE
                it.findViewById<View>(R.id.fl_audio_effect_h)?.visibility = View.GONE
            }

            val dimen = SizeUtils.dp2px(1f)
            // minScale is min(minScreenSide / 640, maxScreenSide / 360) during PK and 1 otherwise,
            // and every size below is divided by it. On a 1080×1920 screen, 1080/640 = 1.6875 is
            // below 1920/360 ≈ 5.33, so with dimen 3 a 40-unit avatar becomes 120 / 1.6875 ≈ 71
            // px.
            val minScale: Float =
                if (isPkActive()) {
                    min(
                            ViewUtils.minScreenSide / 640f,
                            ViewUtils.maxScreenSide / 360f
                    )
                } else {
                    1f
                }

            findViewById<ImageView>(R.id.pk_lost)?.let {
                // When the parent is not a ConstraintLayout the cast yields null and none of the
                // constraint changes apply.
                val params = it.layoutParams as? ConstraintLayout.LayoutParams
                if (isPkActive()) {
                    params?.startToEnd = CloudGameR.id.pk_blue_avatar_bottom
                    // A constraint target of 0 is ConstraintLayout's PARENT_ID. During PK, pk_lost
                    // sits right of the blue avatar and is centred vertically in the parent.
                    params?.topToTop = 0
                    params?.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    params?.bottomToBottom = 0

                    params?.topMargin = (22f * dimen / minScale).roundToInt()
                    params?.marginStart = (44f * dimen / minScale).roundToInt()
                    params?.marginEnd = 0
                } else {
                    // Outside PK, the avatar anchor and bottom constraint are cleared so pk_lost
                    // pins to the parent's top-end corner. Only an end margin is kept.
                    params?.startToEnd = ConstraintLayout.LayoutParams.UNSET
                    params?.topToTop = 0
                    params?.endToEnd = 0
                    params?.bottomToBottom = ConstraintLayout.LayoutParams.UNSET

                    params?.topMargin = 0
                    params?.marginStart = 0
                    params?.marginEnd = (12f * dimen / minScale).roundToInt()
                }
                it.layoutParams = params
            }
            findViewById<ImageView>(R.id.pk_lost)?.let {
                ViewUtils.setViewSize(
                        it,
                        (36f * dimen / minScale).roundToInt(),
                        (88f * dimen / minScale).roundToInt()
                )
                it.visibility = if (isPortrait) View.VISIBLE else View.GONE
            }
            // Here `it` is the pk_room_bottom container again, because the inner let has closed.
            // The bar's height tracks the 88-unit height given to pk_lost.
            ViewUtils.setViewHeight(it, (88f * dimen / minScale).roundToInt())
            findViewById<LinearLayoutCompat>(R.id.pk_bottom_action_container)?.visibility =
                if (isPkActive()) View.GONE else View.VISIBLE

            // 红发
            findViewById<CircleImageView>(R.id.pk_red_avatar_bottom)?.let {
                ViewUtils.setViewSize(
                        it,
                        (40f * dimen / minScale).roundToInt(),
                        (40f * dimen / minScale).roundToInt()
                )
                val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.marginStart = (34f * dimen / minScale).roundToInt()
                layoutParams?.bottomMargin = (13f * dimen / minScale).roundToInt()
                it.layoutParams = layoutParams
            }

            findViewById<View>(R.id.pk_red_level_bottom)?.let {
                it.findViewById<TextView>(R.id.pk_level_text)?.let {
                    it.minimumWidth = (26f * dimen / minScale).roundToInt()
                    val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                    layoutParams?.height = (12f * dimen / minScale).roundToInt()
                    layoutParams?.width = (26f * dimen / minScale).roundToInt()
                    it.layoutParams = layoutParams
                    it.setPadding((3f * dimen / minScale).roundToInt(), 0, (3f * dimen / minScale).roundToInt(), 0)
                    // The level text scales in SP while the side labels use DIP. Both shrink by
                    // the same minScale.
                    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9 / minScale)
                }
            }
            findViewById<TextView>(R.id.pk_red_label_bottom)?.let {
                ViewUtils.setViewSize(
                        it,
                        (16f * dimen / minScale).roundToInt(),
                        (34f * dimen / minScale).roundToInt()
                )
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 / minScale)
                // The red and blue labels are set inversely, so exactly one side reads "我方" (our
                // side).
                it.text = if (isCurrentUserRed()) "我方" else "对方"
            }

            // 蓝发
            findViewById<CircleImageView>(R.id.pk_blue_avatar_bottom)?.let {
                ViewUtils.setViewSize(
                        it,
                        (40f * dimen / minScale).roundToInt(),
                        (40f * dimen / minScale).roundToInt()
                )
                val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.marginStart = (132f * dimen / minScale).roundToInt()
                layoutParams?.bottomMargin = (13f * dimen / minScale).roundToInt()
                it.layoutParams = layoutParams
            }

            findViewById<View>(R.id.pk_blue_level_bottom)?.let {
                it.findViewById<TextView>(R.id.pk_level_text)?.let {
                    it.minimumWidth = (26f * dimen / minScale).roundToInt()
                    val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                    layoutParams?.height = (12f * dimen / minScale).roundToInt()
                    layoutParams?.width = (26f * dimen / minScale).roundToInt()
                    it.layoutParams = layoutParams
                    it.setPadding((3f * dimen / minScale).roundToInt(), 0, (3f * dimen / minScale).roundToInt(), 0)
                    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9 / minScale)
                }
            }
            findViewById<TextView>(R.id.pk_blue_label_bottom)?.let {
                ViewUtils.setViewSize(
                        it,
                        (16f * dimen / minScale).roundToInt(),
                        (34f * dimen / minScale).roundToInt()
                )
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 / minScale)
                it.text = if (isCurrentUserRed()) "对方" else "我方"
            }

            findViewById<ImageView>(R.id.pk_bottom)?.let {
                ViewUtils.setViewSize(
                        it,
                        (16 * dimen / minScale).roundToInt(),
                        (35 * dimen / minScale).roundToInt()
                )
            }
            findViewById<ImageView>(R.id.fullscreen_img_bottom)?.let {
                val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.bottomMargin = (12 * dimen / minScale).roundToInt()
                layoutParams?.marginEnd = (18 * dimen / minScale).roundToInt()
                it.layoutParams = layoutParams
            }
        }

        // This runs even when pk_room_bottom is absent, so the owner-only controls are still
        // reset.
        resetPortraitBottom(isPortrait)
    }

    /***
     * 处理pk请求的响应
     */
    fun handlePkResponse(response: ResponseItem<JsonObject?>?, requestCode: Int) {
        if (response != null && response.isSuccess) {
            // On success the follow-up is posted as message 9 after 100 ms rather than run inline.
            // A null response or a failure without a message shows nothing.
            postDelayedMessage(9, 100L)
        } else if (!TextUtils.isEmpty(response?.message)) {
            ToastUtils.showWarning(response?.message)
        }
    }

    fun setFightInfoVisible(visible: Boolean) {
        val view = findViewById<ConstraintLayout>(R.id.pk_room_fight_info)
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // 显示投降提示弹窗
    fun showSurrenderDialog(response: ResponseItem<RoomPkSurrenderCheckBean?>?, requestCode: Int) {
        // A missing response, missing data or a count of 0 falls to -1 or 0. Only a positive count
        // opens the surrender dialog, and the count is shown in its description.
        val count = response?.data?.cunt ?: -1
        if (count > 0) {
            val data = Bundle()
            data.putString("title", "投降")
            data.putString(
                    "content",
                    "投降后，房主本轮游戏贡献值减半处理，同时游戏被判定为失败，确定要投降吗？"
            )
            data.putString("contentDes", getString(R.string.room_pk_action_surrender, count))
            data.putInt("buttonLeft", 1)
            data.putInt("buttonRight", 2)
            val dialog = RoomPkActionPopup(this, bundle = data)
            dialog.setMClickFastListener(object : ViewClickListener() {
                override fun onClick(v: View?) {
                    // Only the right button sends the surrender request. Any other click leaves
                    // the PK untouched.
                    if (v?.id == R.id.button_right) {
                        ApiRequests.requestPkSurrender(this@PkRoomActivity)
                    }
                }
            })
            dialog.showPopup()
        } else if (!TextUtils.isEmpty(response?.message)) {
            ToastUtils.showWarning(response?.message)
        }
    }


    override fun updateMicVisibility() {
        val isPortrait = getCurrentUserId() == getRoomOwnerId()

        // Only the room owner gets the microphone, its icon and the audio effect entry. When they
        // are shown, the effect's end margin is reset to 0.
        if (!isPortrait) {
            findViewById<ToggleButton>(R.id.toggle_button_room_microphone)?.visibility = View.GONE
            findViewById<ImageView>(R.id.icon_la_mp)?.visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_audio_effect)?.visibility = View.GONE
        } else {
            findViewById<ToggleButton>(R.id.toggle_button_room_microphone)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.icon_la_mp)?.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_audio_effect)?.let {
                it.visibility = View.VISIBLE
                val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.marginEnd = 0
                it.layoutParams = layoutParams
            }
        }
    }
}
