/*
 * Lists game save archives, showing each one's file name, a coloured type label and a shared
 * marker. The row at lastPosition is drawn selected, and a shared archive's row is disabled.
 */
package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.society.ArchiveBean

class GameArchiveAdapter(layoutResId: Int, data: MutableList<ArchiveBean>):BaseQuickAdapter<ArchiveBean, BaseViewHolder>(
    layoutResId, data
) {

    /**
     * Set from outside; -1 selects no row, and a new value shows only on rows that are bound
     * again.
     */
    var lastPosition = -1
    override fun convert(holder: BaseViewHolder, item: ArchiveBean) {
        holder.setText(R.id.time_tv, item.getFileName())
        holder.itemView.isSelected = holder.layoutPosition == lastPosition
        val type = item.getType()
        // Types 1, 2 and 3 give auto, manual and temp labels; any other type leaves the label text
        // and colour of a reused holder unchanged.
        when (type) {
            1 -> {
                holder.setText(R.id.type_tv, "自动")
                holder.setTextColorRes(R.id.type_tv, R.color.archive_auto_color)
            }
            2 -> {
                holder.setText(R.id.type_tv, "手动")
                holder.setTextColorRes(R.id.type_tv, R.color.archive_manual_color)
            }
            3 -> {
                holder.setText(R.id.type_tv, "临时")
                holder.setTextColorRes(R.id.type_tv, R.color.archive_temp_color)
            }
        }

        // A shared archive disables the row and shows the item_share view; others enable the row
        // and hide it.
        if (item.getShare() == 1) { //已分享，不可点击
            holder.itemView.isEnabled = false
            holder.setGone(R.id.item_share, false)
        } else {
            holder.itemView.isEnabled = true
            holder.setGone(R.id.item_share, true)
        }
    }
}
