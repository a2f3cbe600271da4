/*
 * Shows gift goods in pages, where each item is one page of goods drawn as a four-column grid with
 * its own GiftGoodsAdapter. A selection is tracked across pages as one flat index, page times size
 * plus the slot within the page, together with a reference to the inner adapter that holds the
 * highlight. When a page is rebound, its new inner adapter takes over that highlight if the index
 * matches. A click on a different item clears the old highlight, updates both trackers and tells
 * giftPopup the gift changed.
 */
package com.valvavia.sly.android.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.dialog.BaseGiftPopup

/**
 * 礼物配置 分页列表适配器
 * @param size 每页礼物数量
 */
class PortraitGiftAdapter(layoutResId: Int, data: MutableList<List<SectionGoodBean.GoodsBean>>?, val size: Int, val giftPopup: BaseGiftPopup) : BaseQuickAdapter<List<SectionGoodBean.GoodsBean>, BaseViewHolder>(layoutResId, data) {

    var selectedGoodsAdapter: GiftGoodsAdapter? = null
    /**
     * Flat index of the selected gift across all pages; -1 means nothing is selected yet.
     */
    var selectedPosition = -1
    var lastPosition = -1

    override fun convert(holder: BaseViewHolder, item: List<SectionGoodBean.GoodsBean>) {
        holder.getView<RecyclerView>(R.id.item_rv).run {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(context, 4)

            val adapter = GiftGoodsAdapter(R.layout.gift_goods_item_view, item.toMutableList(), android.R.color.white, giftPopup)
            adapter.setHasStableIds(true)
            selectedGoodsAdapter?.let {
                // Hands the highlight to the new inner adapter when its page holds the selection,
                // e.g. size 8, selected slot 2 on page 1 gives 1*8+2 = 10, matching
                // selectedPosition 10.
                if (holder.layoutPosition * size + it.lastPosition == selectedPosition) {
                    adapter.lastPosition = it.lastPosition
                    selectedGoodsAdapter = adapter
                }
            }
            adapter.setOnItemClickListener { clickedAdapter, view, position ->
                if (selectedPosition != holder.layoutPosition * size + position) {
                    // lastPosition here is the page adapter's own, not this adapter's
                    if (holder.layoutPosition != adapter.lastPosition) {
                        selectedGoodsAdapter?.lastPosition = -1
                        selectedGoodsAdapter?.notifyDataSetChanged()
                    }
                    // With size 8, a click on slot 3 of page 2 stores 19.
                    selectedPosition = holder.layoutPosition * size + position
                    adapter.lastPosition = holder.layoutPosition
                    selectedGoodsAdapter = clickedAdapter as GiftGoodsAdapter
                    selectedGoodsAdapter?.lastPosition = position
                    selectedGoodsAdapter?.notifyDataSetChanged()
                    // The listener is optional and is only called after the new selection is
                    // stored and redrawn.
                    giftPopup.mOnSwitchSelectedGiftListener?.onGiftSwitched()
                }
            }
            this.adapter = adapter
        }
    }
}
