/*
 * Fills each game library row with the item's name and with its logo, which GlideImageLoader loads
 * from item.logo into item_img. LoadMoreModule lets further pages of entries be appended at the
 * end of the list.
 */
package com.valvavia.sly.android.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.common.GlideImageLoader

class GameLibraryAdapter(layoutResId: Int, data: MutableList<GameLibraryBean.DataBean>?) :
    BaseQuickAdapter<GameLibraryBean.DataBean, BaseViewHolder>(layoutResId,data),
    LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: GameLibraryBean.DataBean) {
        val iv_header = helper.getView<ImageView>(R.id.item_img)
        GlideImageLoader.getInstance().loadImage(context, item.logo, iv_header)
        helper.setText(R.id.item_name,item.name)
    }
}
