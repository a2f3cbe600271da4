package com.valvavia.sly.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.CollectBean
import com.valvavia.sly.android.common.GlideImageLoader

/**
 * The collected games, one row each: logo and name; a game taken off the library (deleted) or not
 * open (status other than 0 and 1) is dimmed and marked.
 */
class MyCollectAdapter(layoutResId: Int, data: MutableList<CollectBean.DataBean>?) :
    BaseQuickAdapter<CollectBean.DataBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CollectBean.DataBean) {
        GlideImageLoader.getInstance().loadImage(context, item.logo, holder.getView<ImageView>(R.id.item_img))
        holder.setText(R.id.item_name, item.name)
        val available = !item.deleted && (item.status == 0 || item.status == 1)
        holder.getView<ImageView>(R.id.item_img).alpha = if (available) 1f else 0.5f
        holder.setGone(R.id.item_status, available)
        holder.setText(R.id.item_status, if (item.deleted) "已下架" else "维护中")
    }

    fun removeItem(item: CollectBean.DataBean) {
        val index = data.indexOf(item)
        if (index >= 0) removeAt(index)
    }
}
