/*
 * Binds each room search result row: the user_avatar image loaded through GlideImageLoader, the
 * room name, the game name, and room_hot formatted by AppUtil.formatWanCount. The adapter keeps no
 * state of its own, and paging support comes from implementing LoadMoreModule.
 */
package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SearchRoomBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.AppUtil

class SearchRoomAdapter(
    layoutResId: Int,
    data: MutableList<SearchRoomBean.DataBean>?
) : BaseQuickAdapter<SearchRoomBean.DataBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(baseViewHolder: BaseViewHolder, item: SearchRoomBean.DataBean) {
        GlideImageLoader.instance.loadImage(context, item.user_avatar, baseViewHolder.getView(R.id.item_img))
        baseViewHolder.setText(R.id.item_name, item.room_name)
        baseViewHolder.setText(com.synenix.cloudgame.R.id.item_message, item.game_name)
        baseViewHolder.setText(R.id.item_hot_count, AppUtil.formatWanCount(item.room_hot))
    }
}
