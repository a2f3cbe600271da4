/*
 * Binds each hot club to its showAvatar image and its name. A null name is shown as empty text, so
 * a recycled cell clears its old label.
 */
package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.society.SocietyRecruitsListBean
import com.valvavia.sly.android.common.GlideImageLoader

/** 热门社团: one club of a hot-clubs row of the square, its avatar and name. */
class SocietySquareHotAdapter(layoutResId: Int, data: MutableList<SocietyRecruitsListBean.RecruitsRows.SocietyBean>?) :
    BaseQuickAdapter<SocietyRecruitsListBean.RecruitsRows.SocietyBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: SocietyRecruitsListBean.RecruitsRows.SocietyBean) {
        // This three-argument loadImage call passes no placeholder resource.
        GlideImageLoader.getInstance().loadImage(context, item.showAvatar, holder.getView(R.id.item_img))
        holder.setText(R.id.item_name, item.name ?: "")
    }
}
