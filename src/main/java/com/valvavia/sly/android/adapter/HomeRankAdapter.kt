/*
 * Each banner page holds a list of games and shows it as a vertical inner list. On every bind a
 * new RankItemAdapter is built from the page's list and position, and each of these shares the
 * item click listener passed to the constructor.
 */
package com.valvavia.sly.android.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.RecommendBean
import com.youth.banner.adapter.BannerAdapter

/**
 * 排行榜适配类，用来初始化二级排行榜列
 */
class HomeRankAdapter(banners: List<List<RecommendBean.GamesBean>>,
                      private val itemClickListener: OnItemClickListener? = null)
    : BannerAdapter<List<RecommendBean.GamesBean>, HomeRankAdapter.ViewHolder>(banners) {


    /**
     * The inner list view is looked up once, when the holder is created, and reused on every bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var recyclerView: RecyclerView = view.findViewById(R.id.item_rv)
    }


    /**
     * A null page list becomes a null list for the inner adapter. A recycled holder always gets a
     * fresh layout manager and adapter, so nothing from the page it showed before remains.
     */
    override fun onBindView(holder: ViewHolder, data: List<RecommendBean.GamesBean>?, position: Int, size: Int) {
        val recyclerView = holder.recyclerView
        recyclerView.setHasFixedSize(true)
        // Nested scrolling is turned off so the inner list does not join the scrolling of its
        // parent.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val rankItemAdapter = RankItemAdapter(R.layout.rank_item_item_view, data?.toMutableList(), position)
        rankItemAdapter.setOnItemClickListener(itemClickListener)
        recyclerView.adapter = rankItemAdapter
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rank_item_view, parent, false)
        return ViewHolder(view)
    }




}
