package com.valvavia.sly.android.activity.room

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.util.ViewUtils
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.valvavia.sly.android.view.widget.DrawableText
import kotlinx.android.synthetic.main.activity_pk_room.*
import kotlin.math.min
import kotlin.math.roundToInt

open class PkRoomActivity : BaseRoomActivity(), SlyVideoPlayer.VideoModeListener {

    /**
     * Resizes the PK settlement panel. Each size, margin, padding and text size is set to an
     * absolute value computed from a fixed design number, so repeated calls with the same flag
     * give the same layout and never compound. Passing false divides by 1, which restores the
     * design sizes.
     */
    fun updatePkSettlement(isShow: Boolean) {
        // The factor applied to every design value below. It is read once, so all views in one
        // call are scaled by the same value.
        val ratio = SizeUtils.dp2px(1f)
        var aspectRatio: Float
        if (isShow) {
            // The back view is hidden while the settlement is shown and visible again when it is
            // not.
            pk_settlement_back?.visibility = View.GONE
            // Scale against the 640x360 design size, at least 1.7 when the ratio is valid
            val widthRatio =
                ViewUtils.getMinScreenSide() / 640f
            val heightRatio =
                ViewUtils.getMaxScreenSide() / 360f
            // For example, a 1080x2340 screen gives min(1080/640, 2340/360) = min(1.6875, 6.5) =
            // 1.6875, which is raised to 1.7. A 1440x3200 screen gives min(2.25, 8.89) = 2.25,
            // which is kept.
            aspectRatio = min(widthRatio, heightRatio)
            if (aspectRatio > 0) {
                if (aspectRatio < 1.7f) aspectRatio = 1.7f
            } else {
                Log.e(getLogTag(), "unknown aspectRatio")
            }
        } else {
            pk_settlement_back?.visibility = View.VISIBLE
            aspectRatio = 1.0f
        }
        Log.i(getLogTag(), "updatePkSettlementUI $isShow, aspectRatio=$aspectRatio")
        room_pk_settlement?.run {
            (layoutParams as? MarginLayoutParams)?.topMargin =
                if (isShow) (ratio * 75f).roundToInt() else 0

            // Assigning the params back is what makes the view lay out again. Changing the margin
            // fields alone does not request a new layout.
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_logo?.run {
            ViewUtils.setViewSize(
                this,
                (ratio * 39f / aspectRatio).roundToInt(),
                (ratio * 149f / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 12f / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_red_bg?.run {
            ViewUtils.setViewSize(
                this,
                (ratio * 240f / aspectRatio).roundToInt(),
                (ratio * 352f / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 60f / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_blue_bg?.run {
            ViewUtils.setViewSize(
                this,
                (ratio * 240f / aspectRatio).roundToInt(),
                (ratio * 352f / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * -70f / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_pk?.run {
            ViewUtils.setViewSize(
                this,
                (ratio * 48f / aspectRatio).roundToInt(),
                (ratio * 89f / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * 22f / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 21f / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_red_title?.run {
            ViewUtils.setViewSize(
                this,
                (ratio * 24f / aspectRatio).roundToInt(),
                (ratio * 151f / aspectRatio).roundToInt()
            )
            // Unit 1 is dip, so the text is divided by aspectRatio but not multiplied by ratio.
            // For example, 16 / 1.7 is about 9.4 dip.
            setTextSize(1, (16 / aspectRatio))
            // The red title is padded at the start, and the blue title below is padded at the end
            // instead.
            setPadding((ratio * 43f / aspectRatio).roundToInt(), 0, 0, 0)
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 4f / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_red_avatar?.run {
            ViewUtils.setViewSize(
                this,
                (50 * ratio / aspectRatio).roundToInt(),
                (50 * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * -8f / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * 189f / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_red_level?.run {
            var tv: TextView?
            if (findViewById<TextView>(R.id.pk_level_text).apply { tv = this } != null) {
                tv?.run {
                    // The minimum width is set to the same 26 design units as the width below.
                    minimumWidth = (26 * ratio / aspectRatio).roundToInt()
                    (layoutParams as? MarginLayoutParams)?.height =
                        (12 * ratio / aspectRatio).roundToInt()
                    (layoutParams as? MarginLayoutParams)?.width =
                        (26 * ratio / aspectRatio).roundToInt()
                    // Inside tv's run, layoutParams are the text view's own, so this hands the
                    // edited width and height back to it.
                    layoutParams = this.layoutParams as? MarginLayoutParams
                    setPadding(
                        (ratio * 3f / aspectRatio).roundToInt(),
                        0,
                        (ratio * 3f / aspectRatio).roundToInt(),
                        0
                    )
                    // Unit 2 is sp here, unlike the dip used for the other texts, so this text
                    // also follows the user's font scale.
                    setTextSize(2, (9 / aspectRatio))
                }
            }
        }
        pk_settlement_red_name?.run {
            setTextSize(1, (12 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 6f / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_red_value?.run {
            setTextSize(1, (10 / aspectRatio))
        }
        // The first red row sits 83 units down with a 44-unit end margin. Rows 2 and 3 use a
        // 16-unit top margin and a 14-unit end margin.
        room_pk_settlement_red_1_container?.run {
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 83f / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * 2f / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginEnd =
                (ratio * 44f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_red_1_reward?.run {
            setTextSize(1, (12 / aspectRatio))
            // The reward icon is rebuilt on every call so its 24-unit size follows the current
            // aspectRatio.
            var builder = DrawableText.Builder(Gravity.CENTER_VERTICAL)
            builder.setEnabled(true)
            builder.setDrawable(resources.getDrawable(R.drawable.ic_room_pk_reward_box))
            builder.setDrawableSize(
                (24 * ratio / aspectRatio).roundToInt(),
                (24 * ratio / aspectRatio).roundToInt()
            )
            applyDrawable(builder)
        }
        ic_room_pk_result_red_1_value?.run {
            setTextSize(1, (12 / aspectRatio))
            // Design padding can be fractional. With ratio 2 and aspectRatio 1.7, 6.5 * 2 / 1.7 is
            // about 7.65, which rounds to 8.
            setPadding(
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt(),
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_red_1_name?.run {
            setTextSize(1, (12 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * 10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_red_1_avatar?.run {
            ViewUtils.setViewSize(
                this,
                (28 * ratio / aspectRatio).roundToInt(),
                (28 * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (6 * ratio / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        // The mvp and svp markers share the same 13 by 35 design size.
        pk_settlement_mvp?.run {
            ViewUtils.setViewSize(
                this,
                (13 * ratio / aspectRatio).roundToInt(),
                (35 * ratio / aspectRatio).roundToInt()
            )
        }
        pk_settlement_red_1?.run {
            ViewUtils.setViewSize(
                this,
                (24 * ratio / aspectRatio).roundToInt(),
                (25 * ratio / aspectRatio).roundToInt()
            )
        }

        // Rows 2 and 3 carry only a top and an end margin, so their start margin keeps whatever
        // value it already had.
        room_pk_settlement_red_2_container?.run {
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (16 * ratio / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginEnd =
                (14 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_red_2_reward?.run {
            setTextSize(1, (12 / aspectRatio))
            var builder = DrawableText.Builder(Gravity.CENTER_VERTICAL)
            builder.setEnabled(true)
            builder.setDrawable(resources.getDrawable(R.drawable.ic_room_pk_reward_box))
            builder.setDrawableSize(
                (24 * ratio / aspectRatio).roundToInt(),
                (24 * ratio / aspectRatio).roundToInt()
            )
            applyDrawable(builder)
        }
        ic_room_pk_result_red_2_value?.run {
            setTextSize(1, (12 / aspectRatio))
            setPadding(
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt(),
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_red_2_name?.run {
            setTextSize(1, (12 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * 10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_red_2_avatar?.run {
            ViewUtils.setViewSize(
                this,
                (28 * ratio / aspectRatio).roundToInt(),
                (28 * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (6 * ratio / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_red_2?.run {
            ViewUtils.setViewSize(
                this,
                (24 * ratio / aspectRatio).roundToInt(),
                (25 * ratio / aspectRatio).roundToInt()
            )
        }
        room_pk_settlement_red_3_container?.run {
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (16 * ratio / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginEnd =
                (14 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }

        ic_room_pk_result_red_3_reward?.run {
            setTextSize(1, (12 / aspectRatio))
            var builder = DrawableText.Builder(Gravity.CENTER_VERTICAL)
            builder.setEnabled(true)
            builder.setDrawable(resources.getDrawable(R.drawable.ic_room_pk_reward_box))
            builder.setDrawableSize(
                (24 * ratio / aspectRatio).roundToInt(),
                (24 * ratio / aspectRatio).roundToInt()
            )
            applyDrawable(builder)
        }
        ic_room_pk_result_red_3_value?.run {
            setTextSize(1, (12 / aspectRatio))
            setPadding(
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt(),
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_red_3_name?.run {
            setTextSize(1, (12 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * 10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_red_3_avatar?.run {
            ViewUtils.setViewSize(
                this,
                (28 * ratio / aspectRatio).roundToInt(),
                (28 * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (6 * ratio / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_red_3?.run {
            ViewUtils.setViewSize(
                this,
                (24 * ratio / aspectRatio).roundToInt(),
                (25 * ratio / aspectRatio).roundToInt()
            )
        }

        pk_settlement_blue_title?.run {
            ViewUtils.setViewSize(
                this,
                (24 * ratio / aspectRatio).roundToInt(),
                (151 * ratio / aspectRatio).roundToInt()
            )
            setTextSize(1, (16 / aspectRatio))
            // This mirrors the red title's 43-unit start padding.
            setPadding(0, 0, (43 * ratio / aspectRatio).roundToInt(), 0)
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (4 * ratio / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_blue_avatar?.run {
            ViewUtils.setViewSize(
                this,
                (50 * ratio / aspectRatio).roundToInt(),
                (50 * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (-8 * ratio / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (139 * ratio / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_blue_level?.run {
            var tv: TextView?
            if (findViewById<TextView>(R.id.pk_level_text).apply { tv = this } != null) {
                tv?.run {
                    minimumWidth = (26 * ratio / aspectRatio).roundToInt()
                    (layoutParams as? MarginLayoutParams)?.height =
                        (12 * ratio / aspectRatio).roundToInt()
                    (layoutParams as? MarginLayoutParams)?.width =
                        (26 * ratio / aspectRatio).roundToInt()
                    layoutParams = this.layoutParams as? MarginLayoutParams
                    setPadding(
                        (ratio * 3f / aspectRatio).roundToInt(),
                        0,
                        (ratio * 3f / aspectRatio).roundToInt(),
                        0
                    )
                    setTextSize(2, (9 / aspectRatio))
                }
            }
        }
        pk_settlement_blue_name?.run {
            setTextSize(1, (12 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 6f / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }

        pk_settlement_blue_value?.run {
            setTextSize(1, (10 / aspectRatio))
        }
        // The first blue row is offset by a 60-unit start margin, where the red row uses an end
        // margin.
        room_pk_settlement_blue_1_container?.run {
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 83f / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (60 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_1_reward?.run {
            setTextSize(1, (12 / aspectRatio))
            var builder = DrawableText.Builder(Gravity.CENTER_VERTICAL)
            builder.setEnabled(true)
            builder.setDrawable(resources.getDrawable(R.drawable.ic_room_pk_reward_box))
            builder.setDrawableSize(
                (24 * ratio / aspectRatio).roundToInt(),
                (24 * ratio / aspectRatio).roundToInt()
            )
            applyDrawable(builder)
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_1_value?.run {
            setTextSize(1, (12 / aspectRatio))
            setPadding(
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt(),
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_1_name?.run {
            setTextSize(1, (12 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (1 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_1_avatar?.run {
            ViewUtils.setViewSize(
                this,
                (28 * ratio / aspectRatio).roundToInt(),
                (28 * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (6 * ratio / aspectRatio).roundToInt()
            this.layoutParams = layoutParams as? MarginLayoutParams
        }
        pk_settlement_svp?.run {
            ViewUtils.setViewSize(
                this,
                (13 * ratio / aspectRatio).roundToInt(),
                (35 * ratio / aspectRatio).roundToInt()
            )
        }
        pk_settlement_blue_1?.run {
            ViewUtils.setViewSize(
                this,
                (24 * ratio / aspectRatio).roundToInt(),
                (25 * ratio / aspectRatio).roundToInt()
            )
        }
        // Blue rows 2 and 3 use a negative 14-unit start margin, where the red rows use a positive
        // end margin.
        room_pk_settlement_blue_2_container?.run {
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (16 * ratio / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (-14 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_2_reward?.run {
            setTextSize(1, (12 / aspectRatio))
            var builder = DrawableText.Builder(Gravity.CENTER_VERTICAL)
            builder.setEnabled(true)
            builder.setDrawable(resources.getDrawable(R.drawable.ic_room_pk_reward_box))
            builder.setDrawableSize(
                (24 * ratio / aspectRatio).roundToInt(),
                (24 * ratio / aspectRatio).roundToInt()
            )
            applyDrawable(builder)
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_2_value?.run {
            setTextSize(1, (12 / aspectRatio))
            setPadding(
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt(),
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_2_name?.run {
            setTextSize(1, (12 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (1 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_2_avatar?.run {
            // Blue avatars 2 and 3 are only resized here, and their top margin is left as it was.
            ViewUtils.setViewSize(
                this,
                (28 * ratio / aspectRatio).roundToInt(),
                (28 * ratio / aspectRatio).roundToInt()
            )
        }
        pk_settlement_blue_2?.run {
            ViewUtils.setViewSize(
                this,
                (24 * ratio / aspectRatio).roundToInt(),
                (25 * ratio / aspectRatio).roundToInt()
            )
        }
        room_pk_settlement_blue_3_container?.run {
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 16f / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (-14 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }

        ic_room_pk_result_blue_3_reward?.run {
            setTextSize(1, (12 / aspectRatio))
            var builder = DrawableText.Builder(Gravity.CENTER_VERTICAL)
            builder.setEnabled(true)
            builder.setDrawable(resources.getDrawable(R.drawable.ic_room_pk_reward_box))
            builder.setDrawableSize(
                (24 * ratio / aspectRatio).roundToInt(),
                (24 * ratio / aspectRatio).roundToInt()
            )
            applyDrawable(builder)
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_3_value?.run {
            setTextSize(1, (12 / aspectRatio))
            setPadding(
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt(),
                (6.5f * ratio / aspectRatio).roundToInt(),
                (1f * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (ratio * +10f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_3_name?.run {
            setTextSize(1, (12 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (1 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        ic_room_pk_result_blue_3_avatar?.run {
            ViewUtils.setViewSize(
                this,
                (28 * ratio / aspectRatio).roundToInt(),
                (28 * ratio / aspectRatio).roundToInt()
            )
        }
        pk_settlement_blue_3?.run {
            ViewUtils.setViewSize(
                this,
                (24 * ratio / aspectRatio).roundToInt(),
                (25 * ratio / aspectRatio).roundToInt()
            )
        }
        // The wait text is scaled like the titles: 16 dip divided by aspectRatio, with a 2-unit
        // top margin.
        pk_wait?.run {
            setTextSize(1, (16 / aspectRatio))
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * 2f / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        // The research button is pulled 4 units up and starts 141 units in.
        pk_settlement_research?.run {
            ViewUtils.setViewSize(
                this,
                (40 * ratio / aspectRatio).roundToInt(),
                (113 * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.topMargin =
                (ratio * -4f / aspectRatio).roundToInt()
            (layoutParams as? MarginLayoutParams)?.marginStart =
                (141 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
        pk_settlement_replay?.run {
            ViewUtils.setViewSize(
                this,
                (40 * ratio / aspectRatio).roundToInt(),
                (148 * ratio / aspectRatio).roundToInt()
            )
            setTextSize(1, (16 / aspectRatio))
            // Padding is applied on the end and bottom only.
            setPadding(
                0, 0, (23 * ratio / aspectRatio).roundToInt(),
                (4 * ratio / aspectRatio).roundToInt()
            )
            (layoutParams as? MarginLayoutParams)?.marginEnd =
                (155 * ratio / aspectRatio).roundToInt()
            layoutParams = this.layoutParams as? MarginLayoutParams
        }
    }

}
