package com.valvavia.sly.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GoodsDetailBean
import com.valvavia.sly.android.common.GlideImageLoader

/** The goods inside one gift red packet: each child's icon and how many of it the packet holds. */
class GrpGoodsAdapter(layoutResId: Int, data: MutableList<GoodsDetailBean>?)
    : BaseQuickAdapter<GoodsDetailBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: GoodsDetailBean) {
        GlideImageLoader.getInstance().displayWithRes(context, item.image, holder.getView<ImageView>(R.id.item_gift_img))
        holder.setText(R.id.item_gitf_num, "x${item.goods_num}")
    }
}
