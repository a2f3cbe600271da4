/*
 * Binds each ranked game row. The rank comes from the row position minus headers, and the first
 * three ranks get their own badge drawables. The intro and the rise show only when there is
 * something to show. The comma-separated tags become a horizontal list, and the member badge is
 * set. Every view's visibility is set on each bind, so reused rows keep no state.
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
import com.valvavia.sly.android.bean.HomeRankListBean
import com.valvavia.sly.android.common.GlideImageLoader

/**
 * The game ranking: rank number (the first three on their own badges), logo, name, intro and tags.
 * [showIncrement] also shows how many places a game rose.
 */
class HomeGameRankAdapter(
    layoutResId: Int,
    data: MutableList<HomeRankListBean>?,
    private val showIncrement: Boolean
) : BaseQuickAdapter<HomeRankListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: HomeRankListBean) {
        // The header, when there is one, takes the first layout position.
        val rank = holder.layoutPosition - headerLayoutCount
        GlideImageLoader.getInstance().loadImage(context, item.logo ?: item.image, holder.getView<ImageView>(R.id.item_img))
        holder.setText(R.id.item_name, item.name)
        // rank is zero-based and shown one-based, so rank 0 shows "1".
        holder.setText(R.id.item_num, (rank + 1).toString())
        holder.setBackgroundResource(
            R.id.item_num, when (rank) {
                // Ranks 0, 1 and 2 get the top badges. Every rank from 3 on shares
                // rank_number_other.
                0 -> R.drawable.rank_number_one
                1 -> R.drawable.rank_number_two
                2 -> R.drawable.rank_number_three
                else -> R.drawable.rank_number_other
            }
        )
        holder.getView<TextView>(R.id.item_introduction).apply {
            // TextUtils.isEmpty treats both null and "" as empty, and either hides the intro.
            visibility = if (TextUtils.isEmpty(item.info)) View.GONE else View.VISIBLE
            text = item.info
        }
        holder.getView<TextView>(R.id.item_increment).apply {
            // Shown only when the flag is on and increment is positive. For example, increment 3
            // reads "↑3", while 0 or less hides it.
            visibility = if (showIncrement && item.increment > 0) View.VISIBLE else View.GONE
            text = "↑" + item.increment
        }
        holder.getView<RecyclerView>(CloudGameR.id.recycler_view).run {
            // Null or empty tags make the list INVISIBLE, so it keeps its space in the row.
            if (TextUtils.isEmpty(item.tags)) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // A new layout manager and TagAdapter are made on each bind. The split has no
                // trimming, so "a,b" gives two tags, and "a, b" keeps the leading space on the
                // second.
                adapter = TagAdapter(R.layout.tag_item_view, item.tags?.split(","), R.drawable.bg_blue_button, resources.getColor(R.color.white))
            }
        }
        // vip gets one icon, hvip and vvip share the other, and any other value, null included,
        // hides the badge.
        holder.getView<ImageView>(CloudGameR.id.member_type_icon).run {
            when (item.member_type) {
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
