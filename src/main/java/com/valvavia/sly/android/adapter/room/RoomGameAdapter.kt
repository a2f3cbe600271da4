/*
 * Keeps a single selected position and marks the logo at that position as selected on bind.
 * selectPosition only stores the value, so the caller must refresh the rows itself.
 */
package com.valvavia.sly.android.adapter.room

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.common.GlideImageLoader

/** Games to pick from when opening a room: logos in a row, the selected one marked. */
class RoomGameAdapter(layoutResId: Int, data: List<GameLibraryBean.DataBean>?) :
    BaseQuickAdapter<GameLibraryBean.DataBean, BaseViewHolder>(layoutResId, data?.toMutableList()) {

    /**
     * -1 means nothing is selected, since no row has that position.
     */
    private var selected = -1

    fun selectPosition(position: Int) {
        // There is no notify call here; the change shows only once the affected rows are bound
        // again.
        selected = position
    }

    fun selectedPosition(): Int = selected

    override fun convert(holder: BaseViewHolder, item: GameLibraryBean.DataBean) {
        GlideImageLoader.instance().displayWithRes(context, item.logo, holder.getView(R.id.item_img))
        // The comparison uses layoutPosition, so the marked row is whichever one currently sits at
        // the stored position.
        holder.getView<ImageView>(R.id.item_img).isSelected = holder.layoutPosition == selected
    }
}
