package com.valvavia.sly.android.listener

import androidx.recyclerview.widget.DiffUtil
import com.valvavia.sly.android.bean.SectionGoodBean

/**
 * Differences between two gift lists: the same gift is the same goods code; its row is redrawn
 * when what it shows (title, image, price, label, free-gift time, remaining count) changed.
 */
class GiftGoodsDiffUtilCallback(
    private val oldList: List<SectionGoodBean.GoodsBean>?,
    private val newList: List<SectionGoodBean.GoodsBean>?
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList?.size ?: 0

    override fun getNewListSize(): Int = newList?.size ?: 0

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList?.getOrNull(oldItemPosition)?.code == newList?.getOrNull(newItemPosition)?.code

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList?.getOrNull(oldItemPosition) ?: return false
        val new = newList?.getOrNull(newItemPosition) ?: return false
        return old.title == new.title && old.image == new.image && old.point == new.point &&
            old.point_price == new.point_price && old.label == new.label &&
            old.freeGiftRemainTime == new.freeGiftRemainTime && old.able == new.able && old.remain == new.remain
    }
}
