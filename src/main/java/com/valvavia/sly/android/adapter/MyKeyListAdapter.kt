package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import android.widget.ImageView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.sdk.bean.VbBean

/**
 * The player's key layouts (item_my_key_view): name and snapshot of each; the row at lastPosition
 * is the chosen one. The built-in rows (configId -1 keyboard/mouse, -2 handle) have no settings.
 */
class MyKeyListAdapter(id: Int, data: MutableList<VbBean>?) : BaseQuickAdapter<VbBean, BaseViewHolder>(id, data) {

    var lastPosition = -1

    override fun convert(holder: BaseViewHolder, item: VbBean) {
        holder.itemView.isSelected = holder.layoutPosition == lastPosition
        holder.setText(R.id.item_name, item.name)
        GlideImageLoader.getInstance().loadImage(context, item.snapshot, holder.getView<ImageView>(R.id.item_header))
        holder.setGone(R.id.item_set_fl, item.configId < 0)
        holder.setGone(R.id.item_share, item.share != 1)
        holder.setGone(R.id.item_line, holder.layoutPosition == itemCount - 1)
    }
}
