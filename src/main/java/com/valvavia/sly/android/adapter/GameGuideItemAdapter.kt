/*
 * Renders one guide entry as its title, numbered from one by layout position.
 */
package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameGuideBean

class GameGuideItemAdapter(layoutResId: Int, data: MutableList<GameGuideBean>?) :
    BaseQuickAdapter<GameGuideBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GameGuideBean) {
        // Example: the row at layoutPosition 2 with title "Setup" reads "3.Setup".
        helper.setText(R.id.normal_name, "${helper.layoutPosition + 1}.${item.title}")
    }
}
