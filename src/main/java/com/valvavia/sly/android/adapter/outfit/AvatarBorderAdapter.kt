/*
 * Shows avatar frames in the outfit grid. Title rows only get their heading text. Other rows first
 * get the shared price, label and selection bindings from BaseOutfitAdapter, then a name and a
 * preview of the frame at the item's url. When a row is attached to the window again, the frame is
 * reloaded from the URL kept in the frame wrapper's tag.
 */
package com.valvavia.sly.android.adapter.outfit

import android.util.SparseIntArray
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.outfit.OutfitBean
import com.valvavia.sly.android.fragment.outfit.Type as OutfitType
import com.valvavia.sly.android.view.widget.AnimViewWrapper
import com.valvavia.sly.android.view.widget.Avatar

class AvatarBorderAdapter(layouts: SparseIntArray, data: List<OutfitBean>?) :
    BaseOutfitAdapter(layouts, data) {
    init {
        // Sets the type that getSpanCount reads, giving this grid three columns.
        type = OutfitType.AVATAR_FRAME
    }

    override fun convert(baseViewHolder: BaseViewHolder, item: OutfitBean) {
        if (item.itemType == StBaseAdapter.Type.TITLE.ordinal) {
            baseViewHolder.getViewOrNull<TextView>(R.id.avatar_border_title)?.let {
                it.text = item.itemDes
            }
        } else {
            // The base binding sets the in-use marker, the item_bg tag and selection, and the
            // price or unlock label before the frame-specific views.
            super.convert(baseViewHolder, item)
            baseViewHolder.getViewOrNull<TextView>(R.id.avatar_border_name)?.let {
                it.text = item.name
            }

            baseViewHolder.getViewOrNull<Avatar>(com.synenix.cloudgame.R.id.avatar)?.loadFrame(
                item.url, size = 0, preview = true
            )
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.getViewOrNull<Avatar>(com.synenix.cloudgame.R.id.avatar)?.let {
            (it.getChildView(Avatar.FRAME) as AnimViewWrapper?)?.let { layout ->
                val url = layout.tag
                // Any tag that is not a String, including null, reloads the frame with a null URL.
                it.loadFrame(
                    if (url is String) url else null,
                    size = 0, preview = true
                )
            }
        }
    }

}
