/*
 * Binds one society row per result: it loads the avatar through the app's image loader and writes
 * the name and number labels. Further pages come through LoadMoreModule.
 */
package com.valvavia.sly.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.common.GlideImageLoader

/**
 * Clubs (societies), one row each: avatar, name and number. LoadMoreModule appends further pages.
 */
class SearchSocietyAdapter(layoutResId: Int, data: List<Society>?) :
    StBaseAdapter<Society, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Society) {
        // getViewOrNull lets a layout without item_img skip the avatar rather than fail.
        holder.getViewOrNull<ImageView>(R.id.item_img)?.let {
            GlideImageLoader.getInstance().loadImage(context, item.avatar, it, R.drawable.place_holder_avatar)
        }
        holder.setText(R.id.item_name, item.name)
        // The number gets an "ID:" prefix, so a societyNo of 42 shows as ID:42.
        holder.setText(R.id.item_message, "ID:" + item.societyNo)
    }
}
