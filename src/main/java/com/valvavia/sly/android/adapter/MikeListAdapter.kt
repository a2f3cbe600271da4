/*
 * Binds mic-seat rows: each row shows an avatar and a label, "房主" for position 0 and "N麦" for the
 * others. The row whose layout position equals lastPosition is highlighted: its userId is stored,
 * and the light and circle views are shown with a pulsing scale animation. Only one AnimatorSet is
 * kept, so each new pulse stops the previous one.
 */
package com.valvavia.sly.android.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.common.GlideImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class MikeListAdapter(layoutResId: Int, data: MutableList<MikeListBean.MikeBean>?) :
    BaseQuickAdapter<MikeListBean.MikeBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Set only while binding the highlighted row; otherwise it keeps its last value.
     */
    var userId: Long? = null

    private var animator: Animator? = null
    /**
     * Compared against holder.layoutPosition in convert; -1 matches no row, so nothing is
     * highlighted.
     */
    var lastPosition = -1
    override fun convert(holder: BaseViewHolder, item: MikeListBean.MikeBean) {


        val img: CircleImageView = holder.getView(R.id.item_img)
        val tv: TextView = holder.getView(R.id.item_tv)
        val light: ImageView = holder.getView(R.id.item_light)
        val circle: ImageView = holder.getView(R.id.item_circle)

        val drawable = context.resources.getDrawable(R.mipmap.place_holder)
        GlideImageLoader.getInstance().display(
            context, item.avatar, drawable, drawable, drawable, img,
            options = Bundle().apply {
                putBoolean("asDrawable",true)
            }
        )


        // For example, position 3 gives "3麦".
        tv.text = when (item.position) {
            0 -> {
                "房主"
            }

            else -> {
                "${item.position}麦"
            }
        }

        if (holder.layoutPosition == lastPosition) {
            userId = item.userId
            light.visibility = View.VISIBLE
            circle.visibility = View.VISIBLE
            tv.isSelected = true
            // Each bind of the highlighted row restarts the pulse, ending any animation still
            // running on a recycled view.
            startPulseAnimation(light, 1000)
        } else {
            light.visibility = View.GONE
            circle.visibility = View.GONE
            tv.isSelected = false
        }

    }

    fun startPulseAnimation(target: View?, duration: Long) {
        // Listeners are removed first so that end() fires no callbacks; the old target is left at
        // its final values.
        if (animator != null) {
            animator!!.removeAllListeners()
            animator!!.end()
            animator!!.cancel()
        }
        val scaleX: ObjectAnimator =
            ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 0.8f, 1.0f)
                .apply {
                    // -1 is ObjectAnimator.INFINITE. Each cycle scales 1.0 → 0.8 → 1.0, and the
                    // set's duration overrides both children, so with 1000 one cycle lasts one
                    // second.
                    repeatCount = -1
                }
        val scaleY: ObjectAnimator =
            ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 0.8f, 1.0f)
                .apply {
                    repeatCount = -1
                }
        animator = AnimatorSet().apply {
            setDuration(duration)
            playTogether(scaleX, scaleY) // 两个动画同时进行
            start()
        }
    }
}
