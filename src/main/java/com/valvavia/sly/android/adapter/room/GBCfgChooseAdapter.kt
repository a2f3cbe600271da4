/*
 * Binds the image of each game choice row: a logo beginning with "http" is loaded into the row,
 * and anything else, including a null or empty logo, shows the placeholder.
 */
package com.valvavia.sly.android.adapter.room

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.common.GlideImageLoader

class GBCfgChooseAdapter(// 布局的id
        layoutResId: Int,
        data: MutableList<GameLibraryBean.DataBean>?
) : BaseQuickAdapter<GameLibraryBean.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: GameLibraryBean.DataBean) {
        //加载图片
        if (!TextUtils.isEmpty(dataBean.logo) && dataBean.logo?.startsWith("http") == true) {
            GlideImageLoader.getInstance().displayWithRes(
                    context,
                    path = dataBean.logo,
                    view = baseViewHolder.getView(R.id.iv_game)
            )
        } else {
            // Setting the placeholder explicitly keeps a recycled row from showing the previous
            // game's image.
            baseViewHolder.getView<ImageView>(R.id.iv_game).setImageDrawable(context.getDrawable(R.mipmap.place_holder))
        }
    }

}
