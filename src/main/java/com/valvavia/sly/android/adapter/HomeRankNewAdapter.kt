/*
 * Each outer item is a list of games, shown as an inner vertical list with horizontal padding
 * chosen by the item's position. Tapping a game opens its detail screen when an activity was
 * given. It also reports a home event with the game id when a type was given, and each of the two
 * steps can run without the other.
 */
package com.valvavia.sly.android.adapter

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.bean.RecommendBean
import com.valvavia.sly.android.util.AppUtil

/**
 * 首页排行榜匹配Adapter二级联动
 */
class HomeRankNewAdapter : BaseQuickAdapter<List<RecommendBean.GamesBean>,BaseViewHolder> {
    //用于上报首页数据使用
    private val type: String?
    private val activity: Activity?

    constructor(layoutResId: Int, data: MutableList<List<RecommendBean.GamesBean>>?, activity: Activity?, type: String?) : super(layoutResId, data) {
        // Either value may be null. A null activity skips the navigation and a null type skips the
        // reporting.
        this.activity = activity
        this.type = type
    }



    /**
     * Position 0 gets margin_start on the left and margin_space on the right. The last position
     * gets margin_space on the left and margin_end on the right, and all others get margin_space
     * on both sides. With a single item the first branch wins, so that item ends with margin_space
     * rather than margin_end.
     */
    override fun convert(holder: BaseViewHolder, dataBean: List<RecommendBean.GamesBean>) {

        val mPosition = holder.layoutPosition
        if (mPosition == 0) {
            holder.itemView.setPadding(
                context.resources.getDimensionPixelOffset(R.dimen.margin_start), 0,
                context.resources.getDimensionPixelOffset(R.dimen.margin_space), 0
            )
        } else if (mPosition == itemCount - 1) {
            holder.itemView.setPadding(
                context.resources.getDimensionPixelOffset(R.dimen.margin_space), 0,
                context.resources.getDimensionPixelOffset(R.dimen.margin_end), 0
            )
        } else {
            holder.itemView.setPadding(
                context.resources.getDimensionPixelOffset(R.dimen.margin_space), 0,
                context.resources.getDimensionPixelOffset(R.dimen.margin_space), 0
            )
        }

        val recyclerView = holder.getView<RecyclerView>(R.id.item_rv)
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        val rankItemAdapter = RankItemAdapter(R.layout.rank_item_item_view, dataBean.toMutableList(), holder.layoutPosition)
        // The tapped game is read from the inner adapter's data by position. Its id is used for
        // navigation and, converted to a string, for the report.
        rankItemAdapter.setOnItemClickListener { adapter, view, position ->
            if (activity != null) {
                GameDetailActivity.start(activity!!,
                    (adapter as RankItemAdapter).data[position].id)
            }
            if (type != null) {
                AppUtil.reportHomeEvent(activity, type,
                    (adapter as RankItemAdapter).data[position].id.toString()  )
            }
        }

        recyclerView.adapter = rankItemAdapter


    }


}
