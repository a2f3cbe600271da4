/*
 * Binds hot-post rows, each showing a rank number, the post title and a formatted popularity
 * count. The rank comes from the item's position in the adapter's list. The two public fields
 * choose between two styles: badge styling for the top three, or ranks shifted by an offset and
 * all drawn plain.
 */
package com.valvavia.sly.android.adapter.community

import android.util.TypedValue
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.community.post.HotPostBean
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.DrawableText

class HotPostAdapter(layoutResId: Int, data: MutableList<HotPostBean>?) :
    StBaseAdapter<HotPostBean, BaseViewHolder>(layoutResId, data) {

    /**
     * When false, rankOffset is added to every rank and no row gets the top-three badge or the
     * activated popularity view.
     */
    var directRank: Boolean = true
    var rankOffset: Int = 0

    override fun convert(holder: BaseViewHolder, item: HotPostBean) {
        // 序号从1开始，非直接排名时加上偏移量
        val pos = data.indexOf(item) + 1 + if (directRank) 0 else rankOffset
        val index = holder.getViewOrNull<TextView>(R.id.hot_post_index)
        index?.apply {
            setTextColor(index.resources.getColor(R.color.white))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            if (directRank && pos == 1) {
                setBackgroundResource(R.drawable.ic_hot_post_bg1)
            } else if (directRank && pos == 2) {
                setBackgroundResource(R.drawable.ic_hot_post_bg2)
            } else if (directRank && pos == 3) {
                setBackgroundResource(R.drawable.ic_hot_post_bg3)
            } else {
                setTextColor(index.resources.getColor(R.color.color_959AA5))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                background = null
            }
            text = pos.toString()
        }
        holder.getViewOrNull<TextView>(R.id.hot_post_content)?.text = item.title
        holder.getViewOrNull<DrawableText>(R.id.hot_post_value)?.apply {
            isActivated = pos <= 3 && directRank
            text = AppUtil.formatLargeCount(item.popularity ?: 0L)
        }
    }
}
