/*
 * Binds each fast-entry card in a horizontal RecyclerView list and switches the whole card between
 * two modes by the validCount passed in. With valid cards it shows the use button, the card title
 * and its expiry. Without them it shows the buy-and-use button and a queue estimate read from the
 * popup's mPreSortBean. Both buttons send their clicks to the popup. The queue type in
 * mPreSortBean then restyles the badge and may overwrite the main hint in either mode.
 */
package com.valvavia.sly.android.dialog

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.MyCardListBean
import com.blankj.utilcode.util.SpanUtils

import kotlin.math.max

/**
 * validCount is fixed at construction, so the card mode changes only when a new adapter is built;
 * recyclerView is used only for its resources when colouring the spans.
 */
class FastInCardAdapter(
    private val validCount: Int,
    private val popup: FastInBottomPopup,
    recyclerView: RecyclerView,
    layoutId: Int,
    data: MutableList<MyCardListBean.CardList>
) : StBaseAdapter<MyCardListBean.CardList, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder, item: MyCardListBean.CardList) {
        (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Margins depend on position: with three items, item 0 gets 12dp start and 8dp end,
            // item 1 gets 0 and 8dp, and item 2 gets 0 and 12dp; a lone item gets 12dp on both
            // sides.
            when (holder.adapterPosition) {
                0 -> {
                    marginStart = SizeUtils.dp2px(12f)
                }
                else -> {
                    marginStart = 0
                }
            }
            when (holder.adapterPosition) {
                itemCount - 1 -> {
                    marginEnd = SizeUtils.dp2px(12f)
                }
                else -> {
                    marginEnd = SizeUtils.dp2px(8f)
                }
            }
            // Assigning the params back makes the view request a new layout with the changed
            // margins.
            holder.itemView.layoutParams = this
        }
        holder.getViewOrNull<View>(R.id.btn_buy_and_use)?.apply {
            visibility = if (validCount > 0) View.GONE else View.VISIBLE
            setOnClickListener(popup)
        }
        holder.getViewOrNull<View>(R.id.btn_use)?.apply {
            visibility = if (validCount > 0) View.VISIBLE else View.GONE
            setOnClickListener(popup)
        }
        // Without valid cards the main hint is a fixed line; the queue-type switch further down
        // can replace this text in either mode.
        holder.setText(R.id.tv_main_hint, if (validCount > 0) item.goods_title else "享专属速进通道，快速进游戏")
        if (validCount > 0) {
            holder.setText(R.id.tv_sub_hint, "有效期至 ${item.expires_at}")
        } else {
            holder.getViewOrNull<TextView>(R.id.tv_sub_hint)?.apply {
                // When mPreSortBean or its waitNum is null, the queue position falls back to "1";
                // the wait clause is appended only if waitDuration parses as a Long.
                val spannableStringBuilder = SpanUtils.with(this)
                    .append("预计排 ")
                    .append(popup.mPreSortBean?.waitNum ?: "1")
                    .setForegroundColor(recyclerView.resources.getColor(R.color.colorAccent))
                    .append(" 位")
                    .apply {
                        // waitDuration is in seconds; shown as whole minutes, at least 1
                        popup.mPreSortBean?.waitDuration?.toLongOrNull()?.let {
                            append("，等待少于 ")
                            // The value is seconds / 60 + 1, truncated: 0 s gives 1, 90 s gives
                            // 2.5 and so 2, and 120 s gives 3; negative input is held at 1 by max.
                            append(
                                max(
                                    1f,
                                    (it * 1f) / 60 + 1
                                ).toInt().toString()
                            ).setForegroundColor(recyclerView.resources.getColor(R.color.colorAccent))
                            append(" 分钟")
                        }
                    }.create()
                // The built span text is written to the log together with the raw waitDuration.
                Log.i("FastInBottomPopup", "waitDuration=${popup.mPreSortBean?.waitDuration}, $spannableStringBuilder")
            }
        }

        // The view with this id may be a TextView badge or an ImageView in the inflated layout;
        // any other view type is left untouched.
        holder.getViewOrNull<View>(R.id.ll_fast_in_card_use)?.let {
            when (it) {
                is TextView -> {
                    val bgView = holder.getViewOrNull<View>(R.id.ll_not_fast_bg)
                    // isFast picks the badge text, the badge and background drawables, and the
                    // main hint; a null mPreSortBean or isFast counts as 0, which, like any value
                    // outside 1 to 6, only logs an error and leaves the views as they were.
                    when (val fastType = popup.mPreSortBean?.isFast ?: 0) {
                        1 -> {
                            it.text = "速进队列"
                            it.setBackgroundResource(R.drawable.shape_sort_fast_logo)
                            bgView?.setBackgroundResource(R.drawable.shape_sort_fast_bg)
                            holder.setText(R.id.tv_main_hint, "享专属速进通道，快速进游戏")
                        }
                        2 -> {
                            it.text = "天翼会员队列"
                            it.setBackgroundResource(R.drawable.shape_sort_ty_logo)
                            bgView?.setBackgroundResource(R.drawable.shape_sort_ty_bg)
                            holder.setText(R.id.tv_main_hint, "享天翼专属加速通道，快速进游戏")
                        }
                        3 -> {
                            it.text = "高级会员队列"
                            it.setBackgroundResource(R.drawable.shape_sort_vvip_logo)
                            bgView?.setBackgroundResource(R.drawable.shape_sort_vvip_bg)
                            holder.setText(R.id.tv_main_hint, "享VVIP专属加速通道，快速进游戏")
                        }
                        4 -> {
                            it.text = "标准会员队列"
                            it.setBackgroundResource(R.drawable.shape_sort_vip_logo)
                            bgView?.setBackgroundResource(R.drawable.shape_sort_vip_bg)
                            holder.setText(R.id.tv_main_hint, "享VIP专属加速通道，快速进游戏")
                        }
                        5 -> {
                            it.text = "包夜畅玩队列"
                            it.setBackgroundResource(R.drawable.shape_sort_by_logo)
                            bgView?.setBackgroundResource(R.drawable.shape_sort_by_bg)
                            holder.setText(R.id.tv_main_hint, "享包夜畅玩加速通道，快速进游戏")
                        }
                        6 -> {
                            it.text = "包日畅玩队列"
                            it.setBackgroundResource(R.drawable.shape_sort_day_logo)
                            bgView?.setBackgroundResource(R.drawable.shape_sort_day_bg)
                            holder.setText(R.id.tv_main_hint, "享包日畅玩加速通道，快速进游戏")
                        }
                        else -> {
                            Log.e(logTag(), "fastType= $fastType")
                        }
                    }
                }
                is ImageView -> {
                    // The comparison is by identity, so only the object at index 0 of data shows
                    // the image, and an equal but separate item elsewhere stays hidden.
                    it.visibility =
                        if (data.getOrNull(0) === item) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
