/*
 * Binds each Category row to its name and marks as selected the row whose layout position equals
 * lastPosition.
 */
package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.Category

class SaveVbToGameAdapter(
    layoutResId: Int,
    data: MutableList<Category>?
) : BaseQuickAdapter<Category, BaseViewHolder>(layoutResId, data) {
    /**
     * Starts at -1, so no row is selected. Changing it only shows once the affected rows are bound
     * again.
     */
    var lastPosition = -1

    override fun convert(holder: BaseViewHolder, item: Category) {
        holder.itemView.isSelected = holder.layoutPosition == lastPosition
        holder.setText(R.id.item_name, item.name)
    }
}
