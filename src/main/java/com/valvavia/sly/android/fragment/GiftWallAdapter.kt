/*
 * Binds each gift-wall entry to one item_gift_wall row: it loads the gift image through
 * GlideImageLoader and shows the name and total as text. The adapter starts with no data, and the
 * owning fragment fills it later.
 */
package com.valvavia.sly.android.fragment

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.GiftWallBean
import com.valvavia.sly.android.common.GlideImageLoader

class GiftWallAdapter : StBaseAdapter<GiftWallBean.GiftWallItem, BaseViewHolder>(
    com.valvavia.sly.android.R.layout.item_gift_wall,
     null
) {

    override fun convert(holder: BaseViewHolder, item: GiftWallBean.GiftWallItem) {
        GlideImageLoader.instance.loadImage(context, item.gift_image, holder.getView<ImageView>(R.id.gift_img), 0)
        holder.setText(com.valvavia.sly.android.R.id.gift_name, item.gift_name)
        // The template turns total into a String, so the text overload of setText is used and the
        // value is never read as a resource id.
        holder.setText(com.valvavia.sly.android.R.id.gift_total, "${item.total}")
    }
}
