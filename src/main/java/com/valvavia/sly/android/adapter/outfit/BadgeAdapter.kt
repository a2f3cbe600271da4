/*
 * Shows badges in a three-column outfit grid. Title rows get their heading and item rows get the
 * shared base bindings plus a name and the badge image. The companion bind can also be called from
 * outside the adapter. It reads a digits-only url as a drawable resource id and hands any other
 * url to GlideImageLoader.
 */
package com.valvavia.sly.android.adapter.outfit

import android.util.SparseIntArray
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.isDigitsOnly
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.outfit.OutfitBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.fragment.outfit.Type as OutfitType

class BadgeAdapter(layouts: SparseIntArray, data: List<OutfitBean>?) :
    BaseOutfitAdapter(layouts, data) {
    init {
        type = OutfitType.BADGE
    }

    companion object imageBinder {
        fun bind(view: ImageView?, bean: OutfitBean?) {
            view ?: return
            // A null bean clears the image instead of leaving the previous drawable.
            if (null == bean) {
                view.setImageDrawable(null)
            } else {
                if (bean.url?.isDigitsOnly() == true) {
                    // A digit string too long for Int gives null, so nothing is set and the view
                    // keeps its current drawable.
                    val res = bean.url?.toIntOrNull()
                    res?.let {
                        view.setImageResource(res)
                    }
                } else {
                    GlideImageLoader.getInstance().loadImage(view.context, bean.url, view)
                }
            }
        }
    }

    override fun convert(baseViewHolder: BaseViewHolder, item: OutfitBean) {
        if (item.itemType == StBaseAdapter.Type.TITLE.ordinal) {
            baseViewHolder.getViewOrNull<TextView>(R.id.badge_title)?.let {
                it.text = item.itemDes
            }
        } else {
            super.convert(baseViewHolder, item)
            baseViewHolder.getViewOrNull<TextView>(R.id.badge_name)?.let {
                it.text = item.name
            }

            baseViewHolder.getViewOrNull<ImageView>(R.id.user_badge)?.let {
                // Clearing first stops a recycled view from showing the previous item's badge
                // while Glide loads or when the url cannot be parsed.
                it.setImageDrawable(null)
                bind(it, item)
            }
        }
    }
}
