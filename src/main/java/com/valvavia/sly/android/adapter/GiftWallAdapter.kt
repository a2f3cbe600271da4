/*
 * Binds one gift wall cell: loads gift_image into gift_img through the shared Glide loader and
 * shows the gift name and an x-prefixed total, so a total of 12 shows as x12. The image view id
 * comes from the imported R class, while the text view ids come from the fully qualified one.
 */
package com.valvavia.sly.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.GiftWallBean
import com.valvavia.sly.android.common.GlideImageLoader

@Deprecated(message = "use StBaseAdapter on PersonGiftWallFragment")
class GiftWallAdapter(layoutResId: Int, data: MutableList<GiftWallBean.GiftWallItem>?) :
    StBaseAdapter<GiftWallBean.GiftWallItem, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(baseViewHolder: BaseViewHolder, dataBean: GiftWallBean.GiftWallItem) {

        GlideImageLoader.instance.loadImage(
            context,
            dataBean.gift_image,
            baseViewHolder.getView<ImageView>(R.id.gift_img)
        )

        baseViewHolder.setText(com.valvavia.sly.android.R.id.gift_name, dataBean.gift_name)
        baseViewHolder.setText(com.valvavia.sly.android.R.id.gift_total, "x${dataBean.total}")
    }
}
