/*
 * Shows a ranked list of games under a header that holds a radio group for switching between two
 * ranking types. initViews requests type 1 through ApiRequests, and showRankList puts the returned
 * list into the adapter. onLoadingShown builds the header and wires the RecyclerView. After that,
 * each radio change issues a new request for type 2 or type 1.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.HomeGameRankAdapter
import com.valvavia.sly.android.bean.HomeRankListBean
import com.valvavia.sly.android.databinding.ActivityHomeGameRankListBinding
import com.valvavia.sly.android.http.ResponseItem

class HomeGameRankListActivity : VbBaseActivity<ActivityHomeGameRankListBinding>() {

    companion object Launcher {
        fun start(activity: Activity) {
            val intent = Intent(activity, HomeGameRankListActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private var headerView: View? = null
    private var rankRadioGroup: RadioGroup? = null

    /**
     * Created on first use; an item click opens the game detail screen for that row's id.
     */
    private val adapter by lazy {
        HomeGameRankAdapter(R.layout.item_home_game_rank_list, null, true).apply {
            setOnItemClickListener { ada, view, position ->
                GameDetailActivity.start(
                    this@HomeGameRankListActivity,
                    (ada as HomeGameRankAdapter).data[position].id
                )
            }
        }
    }

    override fun onPrepared() {
        super.onPrepared()
    }

    override fun initViews() {
        loadRankList(1)
    }

    override fun onLoadingShown() {
        super.onLoadingShown()

        setUpToolbar(resources.getString(R.string.home_game_rank), true, showRightButton = false)

        initHeader()

        binding?.rvRankList?.apply {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(this@HomeGameRankListActivity, 1)
            adapter = this@HomeGameRankListActivity.adapter
            headerView?.let {
                // Keeps the header visible while the empty view is shown, so the ranking switch
                // stays reachable when there are no results.
                this@HomeGameRankListActivity.adapter.headerWithEmptyEnable = true
                this@HomeGameRankListActivity.adapter.addHeaderView(it)
            }
        }

    }

    private fun initHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_view_rank_game, null)
        // The radio group is looked up inside the inflated header, so rank changes only take
        // effect after initHeader has run.
        rankRadioGroup = headerView?.findViewById(com.synenix.cloudgame.R.id.iv_selected_group)
        rankRadioGroup?.setOnCheckedChangeListener(::onCheckedChanged)
    }

    fun showRankList(item: ResponseItem<MutableList<HomeRankListBean>?>?) {
        adapter.setList(item?.data)
        val emptyView =
            getEmptyView(
                R.mipmap.gd_room_empty,
                "暂无数据"
            )
        // The adapter shows this view only while the list has no rows.
        adapter.setEmptyView(emptyView)
    }

    private fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        onRankTypeChanged()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ActivityHomeGameRankListBinding =
        ActivityHomeGameRankListBinding.inflate(inflater, container, true)


    /**
     * Any checked state other than the new-games button, including no selection, falls back to
     * ranking type 1.
     */
    private fun onRankTypeChanged() {
        if (rankRadioGroup?.checkedRadioButtonId == R.id.iv_selected_new) {
            // 新游榜
            loadRankList(2)

        } else {
            // 默认榜单
            loadRankList(1)
        }
    }

    private fun loadRankList(type: Int) {
        // The same count of 20 is passed for both ranking types.
        ApiRequests.getRankList(this, type, 20)
    }
}
