/*
 * Binds each reservation entry to a row showing its cover image, name, reservation count,
 * formatted reservation time, member badge and a reserve button. When reserveStatus is 1 the
 * button is shown as done and cannot be tapped. Otherwise its taps go through onReserveClick,
 * which drops repeat taps within one second before passing the entry to the listener given to
 * setOnMyClickListener. The first bound row also gets a 12dp start margin.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.NewGameReserveBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.AppUtil
import listeners.OnReserveClickListener

class HomeNewGameReserveAdapter(layoutResId: Int, data: MutableList<NewGameReserveBean.ReserveBean>?) :
    BaseQuickAdapter<NewGameReserveBean.ReserveBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    private var clickListener: OnReserveClickListener? = null
    /**
     * Time in milliseconds of the last accepted tap. It is shared by every row, so an accepted tap
     * on one row blocks taps on all rows for the next second.
     */
    private var lastClickTime: Long = 0L

    private fun onReserveClick(dataBean: NewGameReserveBean.ReserveBean, view: View) {
        val time = System.currentTimeMillis()
        // For example, taps at 5000 and 5600 ms differ by 600, so the second is dropped, while a
        // tap at 6000 passes. The time is stored before the null check, so a tap with no listener
        // still opens the one-second window.
        if (time - lastClickTime >= 1000) {
            lastClickTime = time
            if (clickListener == null) return
            clickListener?.onReserveClick(dataBean)
        }
    }

    override fun convert(helper: BaseViewHolder, dataBean: NewGameReserveBean.ReserveBean) {
        GlideImageLoader.getInstance().loadImage(context, dataBean.imageVertical, helper.getView(R.id.item_img))

        helper.setText(R.id.item_name, dataBean.name)
        helper.setText(R.id.item_count_reserve, dataBean.reserveCount.toString() + " 人预约")
        helper.setText(R.id.item_time, AppUtil.formatUpdateDateCn(dataBean.reserveTime))

        val memberType = helper.getView<ImageView>(com.synenix.cloudgame.R.id.member_type_icon)
        // "vip" shows one badge and "hvip" or "vvip" show another. Any other value, null included,
        // hides it. Every branch sets visibility so a recycled row never keeps an earlier badge.
        when (dataBean.memberType) {
            "vip" -> {
                memberType.visibility = View.VISIBLE
                memberType.setImageResource(R.drawable.icon_vip_54)
            }
            "hvip", "vvip" -> {
                memberType.visibility = View.VISIBLE
                memberType.setImageResource(R.drawable.icon_vvip_54)
            }
            else -> {
                memberType.visibility = View.GONE
            }
        }

        // Any reserveStatus other than 1 gets the active button. Setting a click listener also
        // makes the view clickable again, which undoes isClickable = false left on a recycled row.
        val tv_reserve = helper.getView<TextView>(R.id.item_reserve_btn)
        // 1代表已预约
        if (dataBean.reserveStatus == 1) {
            tv_reserve.text = "已预约"
            tv_reserve.setTextColor(context.resources.getColor(R.color.sign_plan_gray_color))
            tv_reserve.setBackgroundResource(R.drawable.shape_reserve_finish_btn)
            // The listener is cleared so a recycled row that was active before cannot still fire
            // for a reserved entry.
            tv_reserve.setOnClickListener(null)
            tv_reserve.isClickable = false
        } else {
            tv_reserve.text = "预约"
            tv_reserve.setTextColor(context.resources.getColor(R.color.white))
            tv_reserve.setBackgroundResource(R.drawable.bg_button_rank_shape)
            tv_reserve.setOnClickListener { view -> onReserveClick(dataBean, view) }
        }

        val llItem = helper.getView<LinearLayout>(R.id.ll_item)
        val layoutParams = llItem.layoutParams as RecyclerView.LayoutParams
        // The margin is also reset to 0 in the else branch, because recycled rows keep the layout
        // params from their earlier position.
        if (helper.bindingAdapterPosition == 0) {
            layoutParams.marginStart = SizeUtils.dp2px(12f)
        } else {
            layoutParams.marginStart = 0
        }

        // Assigning the params back requests a new layout so the changed margin takes effect.
        llItem.layoutParams = layoutParams
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setOnMyClickListener(onClickListener: OnReserveClickListener) {
        this.clickListener = onClickListener
    }

}
