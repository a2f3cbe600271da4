/*
 * Shows a list of logos and marks at most one as selected through the image view's selected state.
 * The selection is held only in selectedPosition and is read from there each time a row binds.
 */
package com.valvavia.sly.android.adapter.room

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.RoomParamBean
import com.valvavia.sly.android.common.GlideImageLoader

class RoomParamAdapter(layoutResId: Int, data: List<RoomParamBean.DataBean>?) :
    BaseQuickAdapter<RoomParamBean.DataBean, BaseViewHolder>(layoutResId, data?.toMutableList()),
    LoadMoreModule {

    /**
     * The value -1, or any negative number, means nothing is selected; otherwise it is compared
     * with each row's layoutPosition.
     */
    var selectedPosition = -1

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: RoomParamBean.DataBean) {
        GlideImageLoader.instance().displayWithRes(
            context,
            dataBean?.logo,
            baseViewHolder.getView(R.id.item_img)
        )

        // While no position is selected, the selected flag is cleared.
        // The caller must rebind rows after changing selectedPosition.
        if (selectedPosition >= 0) {
            // Exactly one row gets isSelected true: the one whose layout position equals
            // selectedPosition.
            baseViewHolder.getView<ImageView>(R.id.item_img)
                .isSelected = (baseViewHolder.layoutPosition == selectedPosition)
        } else {
            baseViewHolder.getView<ImageView>(R.id.item_img).isSelected = false
        }
    }

}
