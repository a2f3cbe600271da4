/*
 * Renders a player's boxes with their logo, count and name, where the name comes from the box
 * code.
 */
package com.valvavia.sly.android.adapter.room

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.room.RoomPKMineBoxBean
import com.valvavia.sly.android.common.GlideImageLoader

class PKMineBoxAdapter(layoutResId: Int, data: List<RoomPKMineBoxBean>?)
    : StBaseAdapter<RoomPKMineBoxBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: RoomPKMineBoxBean) {
        GlideImageLoader.getInstance()
            .displayWithRes(context, dataBean.logo, baseViewHolder.getViewOrNull<ImageView>(R.id.iv_box))
        // A count of zero or less hides the number rather than showing it.
        if (dataBean.num > 0) {
            baseViewHolder.getViewOrNull<TextView>(R.id.tv_box_num)?.visibility = View.VISIBLE
            baseViewHolder.getViewOrNull<TextView>(R.id.tv_box_num)?.text = dataBean.num.toString()
        } else {
            baseViewHolder.getViewOrNull<TextView>(R.id.tv_box_num)?.visibility = View.GONE
        }
        // Codes "1", "2" and "3" map to bronze, diamond and glory box names. Any other code sets
        // no name here.
        if (dataBean.code == "1") {
            baseViewHolder.getViewOrNull<TextView>(R.id.tv_box_name)?.text = "青铜宝箱"
        } else if (dataBean.code == "2") {
            baseViewHolder.getViewOrNull<TextView>(R.id.tv_box_name)?.text = "钻石宝箱"
        } else if (dataBean.code == "3") {
            baseViewHolder.getViewOrNull<TextView>(R.id.tv_box_name)?.text = "荣耀宝箱"
        }
    }
}
