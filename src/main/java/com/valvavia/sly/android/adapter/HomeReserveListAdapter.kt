/*
 * Binds each reservation entry into a row: cover image, name, reservation count, up to three
 * comma-separated tags in a nested horizontal list, a member badge, and a reserve button whose
 * look depends on reserveStatus. Taps on an unreserved button first pass a one-second throttle in
 * onReserveClick. They then go to the single OnReserveClickListener installed with
 * setOnMyClickListener, and are dropped if none is installed. LoadMoreModule adds the base
 * adapter's paging footer support.
 */
package com.valvavia.sly.android.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.NewGameReserveBean
import com.valvavia.sly.android.common.GlideImageLoader
import listeners.OnReserveClickListener

class HomeReserveListAdapter(
    layoutResId: Int,
    data: MutableList<NewGameReserveBean.ReserveBean>?
) : BaseQuickAdapter<NewGameReserveBean.ReserveBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    /**
     * Shared by every row, so the one-second window is adapter-wide: a tap on one row blocks a tap
     * on any other row for the next second.
     */
    private var lastClickTime = 0L
    private var clickListener: OnReserveClickListener? = null

    //一秒内的重复点击不处理
    private fun onReserveClick(adapter: HomeReserveListAdapter, dataBean: NewGameReserveBean.ReserveBean, view: View) {
        // Example: with lastClickTime 0 the first tap passes and stores its time, say 5000. A tap
        // at 5600 gives 600 and is dropped without updating the time; a tap at 6000 gives 1000 and
        // passes.
        System.currentTimeMillis().let {
            if (it - adapter.lastClickTime >= 1000) {
                adapter.lastClickTime = it
                adapter.clickListener?.let { listener ->
                    listener.onReserveClick(dataBean)
                }
            }
        }
    }

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: NewGameReserveBean.ReserveBean)
    {
        GlideImageLoader.getInstance()
            .loadImage(context, dataBean.image, baseViewHolder.getView(R.id.item_game_img))

        baseViewHolder.setText(R.id.item_name, dataBean.name)
        baseViewHolder.setText(R.id.reserve_count, dataBean.reserveCount.toString())

        // Null or empty tagNames hide the tag list with INVISIBLE, which keeps its space so rows
        // keep the same height.
        if (TextUtils.isEmpty(dataBean.tagNames))
        {
            baseViewHolder.getView<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
                .setVisibility(View.INVISIBLE)
        }
        else
        {
            baseViewHolder.getView<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view).apply {
                visibility = View.VISIBLE
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(
                    context, LinearLayoutManager.HORIZONTAL,
                    false
                )

                // Tags are split on commas and cut to the first three, so "a,b,c,d" shows a, b and
                // c. A fresh layout manager and TagAdapter are built on every bind.
                val list = dataBean.tagNames?.split(",")?.toMutableList()
                val mList = if ((list?.size ?: 0) > 3) list?.subList(0, 3) else list

                adapter = TagAdapter(
                    R.layout.tag_item_view, mList,
                    R.drawable.tag_bg_shape, resources.getColor(R.color.font_color_hit)
                )
            }
        }

        baseViewHolder.getView<TextView>(R.id.item_reserve_btn).let {
            // Rows are recycled, so both branches set text, color, background and the click
            // handler. The reserved branch clears the handler so a reused button cannot fire for
            // an earlier row.
            if (dataBean.reserveStatus == 1) {
                it.text = "已预约"
                it.setTextColor(context.resources.getColor(R.color.sign_plan_gray_color))
                it.setBackgroundResource(R.drawable.shape_reserve_finish_btn)
                it.setOnClickListener(null)
                it.isClickable = false
            } else {
                it.text = "预约"
                it.setTextColor(context.resources.getColor(R.color.white))
                it.setBackgroundResource(R.drawable.bg_button_rank_shape)
                // Here this is the adapter, because let binds the button to it rather than to
                // this.
                it.setOnClickListener { view -> onReserveClick(this, dataBean, view) }
            }
        }

        baseViewHolder.getView<ImageView>(com.synenix.cloudgame.R.id.member_type_icon).let {
            // "hvip" and "vvip" share one icon; any other value, including null, hides the badge.
            when (dataBean.memberType) {
                "vip" -> {
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.icon_vip_54)
                }

                "hvip", "vvip" -> {
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.icon_vvip_54)
                }

                else -> it.visibility = View.GONE
            }
        }
    }

    //自定义一个点击事件的接口
    fun setOnMyClickListener(onClickListener: OnReserveClickListener) {
        // Replaces any earlier listener, since only one is kept.
        this.clickListener = onClickListener
    }

}
