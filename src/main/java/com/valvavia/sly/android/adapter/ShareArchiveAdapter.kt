package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.society.RowX

/**
 * Shared archives of the game (share_archive_item_view): name and remark of each; the row at
 * [lastPosition] is the archive in use and shows selected.
 */
class ShareArchiveAdapter(layoutResId: Int, data: MutableList<RowX>?) :
    BaseQuickAdapter<RowX, BaseViewHolder>(layoutResId, data) {

    var lastPosition = -1

    override fun convert(holder: BaseViewHolder, item: RowX) {
        item.isSelected = holder.adapterPosition == lastPosition
        holder.itemView.isSelected = item.isSelected
        // The blank first row is the player's own archive (FloatSetPopup.setCurrentShareArchive): named, not deletable.
        val own = item.shareNo.isNullOrEmpty()
        holder.setText(R.id.name_tv, if (own) "我的存档" else item.archiveRemark ?: item.shareNo)
        holder.setGone(R.id.delete_img, own)
    }
}
