/*
 * Binds topic rows, wrapping the name in # marks and showing its hotness as plain digits or, above
 * 9999, in units of ten thousand with a w suffix.
 */
package com.valvavia.sly.android.adapter.community

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.community.post.TopicHotListBean
import java.math.RoundingMode
import java.text.DecimalFormat

class SelectTopicAdapter(
    layoutResId: Int,
    data: MutableList<TopicHotListBean.DataBean>?
) :
    BaseQuickAdapter<TopicHotListBean.DataBean, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {
    override fun convert(baseViewHolder: BaseViewHolder, dataBean: TopicHotListBean.DataBean) {

        baseViewHolder.setText(R.id.tv_topic_name, "#" + dataBean.name + "#")
        baseViewHolder.setText(R.id.dt_hot, formatHotCount(dataBean.hot))
    }

    /**
     * 格式化热度，大于9999时以“w”为单位显示
     */
    fun formatHotCount(hot: Int): String {
        // Example: 12345 becomes 1.2345 and prints as 1.23w, 10000 prints as 1w, and 9999 stays
        // 9999.
        if (hot > 9999) {
            val count = hot / 10000.toDouble()
            return formatDecimal(count) + "w"
        }

        return hot.toString()
    }

    fun formatDecimal(number: Double): String {
        val df = DecimalFormat("0.##")
        // FLOOR truncates instead of rounding, so 19999 shows as 1.99w and never rounds up to 2w.
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number)
    }
}
