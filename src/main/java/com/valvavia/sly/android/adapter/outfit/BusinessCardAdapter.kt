/*
 * Shows business cards in a two-column outfit grid. Title rows get their heading and item rows get
 * the shared base bindings plus a name and the card image. The companion bind reads a digits-only
 * url as a drawable resource id and loads any other url through GlideImageLoader. A null bean
 * clears the image.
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

class BusinessCardAdapter(layouts: SparseIntArray, data: List<OutfitBean>?) :
    BaseOutfitAdapter(layouts, data) {
    init {
        type = OutfitType.BUSINESS
    }

    companion object imageBinder {
        fun bind(view: ImageView?, bean: OutfitBean?) {
            view ?: return
            if (null == bean) {
                view.setImageDrawable(null)
            } else {
                if (bean.url?.isDigitsOnly() == true) {
                    // A digit string too long for Int falls back to resource id 0 here, whereas
                    // BadgeAdapter sets nothing in that case.
                    view.setImageResource(bean.url?.toIntOrNull() ?: 0)
                } else {
                    GlideImageLoader.getInstance().loadImage(view.context, bean.url, view)
                }
            }
        }
    }

    override fun convert(baseViewHolder: BaseViewHolder, item: OutfitBean) {
        if (item.itemType == StBaseAdapter.Type.TITLE.ordinal) {
            baseViewHolder.getViewOrNull<TextView>(R.id.business_card_title)?.let {
                it.text = item.itemDes
            }
        } else {
            super.convert(baseViewHolder, item)
            baseViewHolder.getViewOrNull<TextView>(R.id.business_card_name)?.let {
                it.text = item.name
            }


            baseViewHolder.getViewOrNull<ImageView>(R.id.business_card)?.let {
                // Clearing first keeps a recycled view from showing the previous card while the
                // new image loads.
                it.setImageDrawable(null)
                bind(it,item)
            }
        }
    }
}
