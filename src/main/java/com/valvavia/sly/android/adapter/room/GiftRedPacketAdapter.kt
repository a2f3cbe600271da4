/*
 * Binds red-packet options, one per row, each with a price, a total gift count and a horizontal
 * list of the goods it contains. The row whose position equals lastPosition is drawn as selected,
 * and touches on the inner list are passed on as clicks on the row.
 */
package com.valvavia.sly.android.adapter.room

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.GrpGoodsAdapter
import com.valvavia.sly.android.bean.GoodsDetailBean

class GiftRedPacketAdapter(layoutResId: Int, data: MutableList<GoodsDetailBean>?)
    : BaseQuickAdapter<GoodsDetailBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Position of the selected row. Rows read it only while being bound, so after a change the
     * affected rows must be rebound to update.
     */
    var lastPosition = 0
    override fun convert(holder: BaseViewHolder, item: GoodsDetailBean) {
        holder.itemView.isSelected = holder.layoutPosition == lastPosition

        holder.setText(R.id.item_money, item.retail_price)
        // The count is the sum of goods_num over the children: children with 2 and 3 give "5个礼物".
        holder.setText(R.id.item_name, StringBuilder().append(item.children?.sumOf {
            it.goods_num
        }).append("个礼物").toString())
        val view = holder.getView<RecyclerView>(R.id.item_rv)
        // The inner list is set up only on the first bind of this view. Later binds of the
        // recycled holder keep that adapter and hand it this item's goods.
        if (view.adapter == null) {
            view.setHasFixedSize(true)
            view.itemAnimator = null
            view.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            view.adapter = GrpGoodsAdapter(R.layout.item_grp_item_view, item.children?.toMutableList())
            // Without this listener, a tap on the inner list would not count as a click on the
            // row.
            view.setOnTouchListener { v, event -> performClickOnTouch(holder, v, event) }
        } else {
            (view.adapter as GrpGoodsAdapter).setList(item.children)
        }
    }

    companion object {
        /**
         * view收到抬起事件后，调用itemView的performClick()
         */
        fun performClickOnTouch(holder: BaseViewHolder, view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
                holder.itemView.performClick()
            }
            // Returning false lets the inner RecyclerView still handle the event, for example for
            // scrolling.
            return false
        }
    }
}
