/*
 * Binds one ranked game row: cover image, name, optional introduction, rank number with a badge,
 * comma-separated tags and a membership icon. The constructor's position is a page offset of five
 * rows, so ranks keep counting across pages. The tag list is a nested horizontal RecyclerView that
 * gets a fresh TagAdapter on each bind.
 */
package com.valvavia.sly.android.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R as CloudGameR
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.RecommendBean
import com.valvavia.sly.android.common.GlideImageLoader

/**
 * 排行榜列表适配器
 */
class RankItemAdapter(layoutResId: Int, data: MutableList<RecommendBean.GamesBean>?, val position: Int = 0) : BaseQuickAdapter<RecommendBean.GamesBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: RecommendBean.GamesBean) {
        GlideImageLoader.instance.display(context, dataBean.image, baseViewHolder.getView<ImageView>(R.id.item_img))
        baseViewHolder.setText(R.id.item_name, dataBean.name)
        // These two views are hidden on every bind and no branch here shows them again.
        baseViewHolder.getView<ImageView>(R.id.item_game_img).visibility = View.GONE
        baseViewHolder.getView<ImageView>(R.id.item_flag).visibility = View.GONE
        if (!TextUtils.isEmpty(dataBean.info)) {
            baseViewHolder.getView<TextView>(R.id.item_introduction).visibility = View.VISIBLE
            baseViewHolder.setText(R.id.item_introduction, dataBean.info)
        } else {
            baseViewHolder.getView<TextView>(R.id.item_introduction).visibility = View.GONE
        }
        // Displayed rank is one-based and offset by five per page, e.g. position 1 and
        // layoutPosition 0 show 6.
        baseViewHolder.setText(R.id.item_num, (baseViewHolder.layoutPosition + 1 + position * 5).toString())
        // Same index but zero-based, so only the first three rows of page 0 get the special
        // badges; page 1, row 0 gives 5 and falls to the other badge.
        when (baseViewHolder.layoutPosition + position * 5) {
            0 -> baseViewHolder.setBackgroundResource(R.id.item_num, R.drawable.rank_number_one)
            1 -> baseViewHolder.setBackgroundResource(R.id.item_num, R.drawable.rank_number_two)
            2 -> baseViewHolder.setBackgroundResource(R.id.item_num, R.drawable.rank_number_three)
            else -> baseViewHolder.setBackgroundResource(R.id.item_num, R.drawable.rank_number_other)
        }
        if (TextUtils.isEmpty(dataBean.tags)) {
            // INVISIBLE rather than GONE, so the row keeps the space of the tag strip.
            baseViewHolder.getView<RecyclerView>(CloudGameR.id.recycler_view).visibility = View.INVISIBLE
        } else {
            baseViewHolder.getView<RecyclerView>(CloudGameR.id.recycler_view).run {
                visibility = View.VISIBLE
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // Empty pieces from stray commas stay in the list and become tag items too.
                val list = dataBean.tags?.split(",")?.toMutableList()
                val adapter = TagAdapter(R.layout.tag_item_view, list, R.drawable.tag_bg_shape, resources.getColor(R.color.font_color_hit))
                this.adapter = adapter
            }
        }
        baseViewHolder.getView<ImageView>(CloudGameR.id.member_type_icon).run {
            // "hvip" and "vvip" share one icon; any other value, null included, hides it.
            when (dataBean.member_type) {
                "vip" -> {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.icon_vip_54)
                }
                "hvip", "vvip" -> {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.icon_vvip_54)
                }
                else -> visibility = View.GONE
            }
        }
    }
}
