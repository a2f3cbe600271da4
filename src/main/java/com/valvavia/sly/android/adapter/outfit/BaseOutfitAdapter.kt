/*
 * Serves as the base adapter for the outfit grids. For each item row it binds an in-use marker,
 * the selected state, a price and an unlock label, and it gives title rows a full grid row.
 * Selection is kept as an item id in `selection`. That id is mirrored onto item_bg views through
 * their tag, which convert sets to the item id, and updateSelection and onViewAttachedToWindow
 * both compare against that tag. goodsDetails feeds the price calculation, and type picks the
 * column count.
 */
package com.valvavia.sly.android.adapter.outfit

import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.GoodsDetailBean
import com.valvavia.sly.android.bean.outfit.OutfitBean
import com.valvavia.sly.android.fragment.outfit.BaseOutfitFragment
import com.valvavia.sly.android.fragment.outfit.Type as OutfitType
import com.valvavia.sly.android.view.widget.DrawableText
import java.util.Locale

open class BaseOutfitAdapter(layouts: SparseIntArray, data: List<OutfitBean>?) :
    StBaseAdapter<OutfitBean, BaseViewHolder>(layouts, data) {
    /**
     * first holds the selected item's id; updateSelection always writes null as second.
     */
    var selection: Pair<Int?, Int?>? = null
    var goodsDetails: Map<String, GoodsDetailBean?>? = null
    @get:JvmName("differValue") val differ get() = getDiffer()
    var type = OutfitType.AVATAR_FRAME
    /**
     * For a GridLayoutManager: a title row takes every column (three for avatar frames) and any
     * other row takes one.
     */
    val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (getItemViewType(position) == StBaseAdapter.Type.TITLE.ordinal) getSpanCount() else 1
        }
    }

    public override fun convert(baseViewHolder: BaseViewHolder, item: OutfitBean) {
        val using = baseViewHolder.getViewOrNull<View>(R.id.item_using)
        using?.visibility =
            if (item.status != null && item.status == 2) View.VISIBLE else View.GONE

        val layout = baseViewHolder.getViewOrNull<ViewGroup>(R.id.item_bg)
        layout?.let {
            layout.tag = item.id
            layout.isSelected = item.id == selection?.first
        }

        val priceView = baseViewHolder.getViewOrNull<DrawableText>(R.id.outfit_price)
        val isBuy = if (null == priceView) {
            false
        } else {
            val price = BaseOutfitFragment.calculatePrice(item.showValue, goodsDetails)
            // A price is shown only when it is positive and showType is 3; a shown price then
            // hides the action label below.
            val isBuy = price > 0 && item.showType == 3
            priceView.visibility = if (isBuy) View.VISIBLE else View.GONE
            val i = price.toInt()
            // Whole prices drop the decimal part: 12.0 shows "12" and 12.5 shows "12.5".
            priceView.text = if (i.toFloat() == price) i.toString() else price.toString()
            isBuy
        }

        val actionView: TextView? = baseViewHolder.getViewOrNull(R.id.outfit_action)
        actionView?.let {
            // Label by showType: 1 gives a personal level, or a fixed label when showValue is 100;
            // 2 gives showValue in upper case; 4 and 6 give a fixed label; 5 gives a society
            // level; anything else is empty, which hides the view.
            val des = when (item.showType) {
                1 -> if (item.showValue?.toIntOrNull() == 100) "传说" else "个人V${item.showValue}"
                2 -> item.showValue?.uppercase(Locale.getDefault())
                4, 6 -> "活动"
                5 -> "社团V${item.showValue}"
                else -> ""
            }
            actionView.text = des
            actionView.visibility =
                if (!isBuy && !TextUtils.isEmpty(actionView.text)) View.VISIBLE else View.GONE
        }
    }

    fun getSpanCount(type: OutfitType = this.type): Int {
        return when (type) {
            OutfitType.AVATAR_FRAME -> 3
            OutfitType.CHAT_BUBBLE -> 2
            OutfitType.MIKE_WAVE -> 3
            OutfitType.BUSINESS -> 2
            OutfitType.BADGE -> 3
        }
    }

    /**
     * Only rows currently attached to recyclerView are updated, and off-screen rows catch up in
     * onViewAttachedToWindow. selection is set only when a visible item_bg matches the id.
     * Deselecting clears it when it points at that item, e.g. deselecting id 7 while
     * selection.first is 7 sets it to null.
     */
    open fun updateSelection(selected: Boolean, outfitBean: OutfitBean?) {
        recyclerView.children.forEach {
            if (it.id == R.id.item_bg) {
                it.isSelected = selected && outfitBean?.id == it.tag
                if (it.isSelected) {
                    selection = Pair(outfitBean?.id, null)
                }
                if (!selected && selection?.first == outfitBean?.id) {
                    selection = null
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Re-syncs recycled rows whose root is item_bg, because the selection may have changed
        // after the row was last bound.
        holder.itemView.takeIf { it.id == R.id.item_bg }?.let {
            it.isSelected = selection?.first == it.tag
        }
    }
}
