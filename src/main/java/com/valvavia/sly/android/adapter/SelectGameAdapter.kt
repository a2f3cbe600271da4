/*
 * Binds a game row per library entry from its logo URL and name. It extends BaseQuickAdapter
 * directly, not StBaseAdapter, and declares LoadMoreModule itself for paging.
 */
package com.valvavia.sly.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.common.GlideImageLoader

/**
 * A row per game to pick from: its logo and name. LoadMoreModule appends further pages.
 */
class SelectGameAdapter(layoutResId: Int, data: MutableList<GameLibraryBean.DataBean>?) :
    BaseQuickAdapter<GameLibraryBean.DataBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: GameLibraryBean.DataBean) {
        // Unlike getViewOrNull, getView expects item_img in the row layout; a layout without it
        // fails when the row is bound.
        GlideImageLoader.getInstance().loadImage(context, item.logo, holder.getView<ImageView>(R.id.item_img))
        holder.setText(R.id.item_name, item.name)
    }
}
