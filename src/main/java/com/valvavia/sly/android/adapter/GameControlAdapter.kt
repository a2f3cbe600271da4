/*
 * Binds rows of players for a game-control switch, showing the avatar, a mode image or a "NP" type
 * label, and a remark-aware name. isMultiple picks the selection style: in multi mode each item's
 * own isSelected is toggled, and in single mode one lastPosition marks the only selected row.
 * setLastPosition is the only place selection changes, and it refreshes rows to match.
 */
package com.valvavia.sly.android.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R as CloudGameR
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameControl
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.view.widget.Avatar

@Deprecated(message = "old RoomControlSwitch")
class GameControlAdapter(
    layoutResId: Int,
    data: MutableList<GameControl>?,
    private val isMultiple: Boolean,
    private val roomModel: Int? = null
) : BaseQuickAdapter<GameControl, BaseViewHolder>(layoutResId, data) {

    private var lastPosition = -1
    override fun convert(holder: BaseViewHolder, item: GameControl) {
        val avatarImage = holder.getView<Avatar>(CloudGameR.id.avatar)
            .findChildView(Avatar.AVATAR) as ImageView?
        GlideImageLoader.getInstance()
            .loadImage(
                context, item.avatar,
                avatarImage
            )
        // Room model 4 or item mode 1 shows the image and hides the label; the label text is still
        // set below, so type 2 reads "2P" once it is shown.
        if (roomModel == 4 || item.getMode() == 1) {
            holder.setVisible(R.id.type_img, true)
            holder.setGone(R.id.type_tv, true)
        } else {
            holder.setVisible(R.id.type_tv, true)
            holder.setGone(R.id.type_img, true)
        }
        holder.setText(R.id.type_tv, "${item.getType()}P")
        holder.setText(
            CloudGameR.id.name_tv,
            RemarkDatabase.getInstance()?.getRemarkName(
                item.getUserId(), item.getNickname()
            )
        )
        if (isMultiple) {
            holder.itemView.isSelected = item.isSelected
            holder.setVisible(R.id.selected_img, item.isSelected)
        } else {
            // In single mode, the flag stored in the item is overwritten on each bind, so it is
            // true only for the row at lastPosition.
            item.isSelected = holder.adapterPosition == lastPosition
            holder.itemView.isSelected = item.isSelected
            holder.setVisible(R.id.selected_img, item.isSelected)
        }
    }

    /**
     * In multi mode, the item at position is toggled and only that row is redrawn, and a position
     * outside data throws. In single mode, every row is redrawn so the old row clears.
     */
    fun setLastPosition(position: Int) {
        if (isMultiple) {
            val bean = data[position]
            bean.isSelected = !bean.isSelected
            notifyItemChanged(position)
        } else {
            lastPosition = position
            notifyDataSetChanged()
        }
    }
}
