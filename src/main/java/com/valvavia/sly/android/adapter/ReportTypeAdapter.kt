/*
 * Binds report type names as selectable text items, with colors and background picked by theme and
 * one row marked selected through lastPosition.
 */
package com.valvavia.sly.android.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R

class ReportTypeAdapter(id: Int, data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(id, data) {
    /**
     * -1 matches no layoutPosition, so nothing is selected until the caller sets it. theme 1 picks
     * the dark resources; any other value picks the light ones.
     */
    var lastPosition = -1
    var theme: Int = 0
    override fun convert(
        baseViewHolder: BaseViewHolder,
        typeName: String
    ) {
        // If the row's root view is not a TextView, the row is left unbound.
        val itemOfJY = baseViewHolder.itemView as? TextView ?: return
        //颜色变化
        itemOfJY.setTextColor(
            itemOfJY.resources
                .getColorStateList(if (theme == 1) R.color.selector_report_type_color_dark else R.color.selector_report_type_color_light)
        )
        //背景变化
        itemOfJY.setBackgroundResource(if (theme == 1) R.drawable.selector_report_type_dark_bg else R.drawable.selector_report_type_bg)
        itemOfJY.text = typeName
        itemOfJY.isSelected = baseViewHolder.layoutPosition == lastPosition
    }
}
