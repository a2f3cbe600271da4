/*
 * Binds each search result row by writing the item's name into item_name, using the row layout
 * passed to the constructor.
 */
package com.valvavia.sly.android.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameLibraryBean.DataBean

class SearchGameSpinnerAdapter(layoutResId: Int, data: MutableList<DataBean>?) :
    BaseQuickAdapter<DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: DataBean) {
        holder.setText(R.id.item_name,item.name)
    }
}
