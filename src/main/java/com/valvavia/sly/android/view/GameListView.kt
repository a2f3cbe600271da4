/*
 * Shows a single-column list of ranked games under a title, with a radio group that switches
 * between two rank types and analytics events reported for each tap. initView wires the listeners
 * and asks ApiRequests.requestHomeGameRank for type 1, passing this view in. bindRankData takes a
 * response, replaces the adapter and hides the whole view when the list is missing or empty.
 * Changing the radio selection calls onSortChanged, which issues a fresh request for type 2 or 1.
 * Every event name is built from the title text shown at that moment, so setTitle changes the
 * names of later events.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.HomeGameRankListActivity
import com.valvavia.sly.android.adapter.HomeGameRankAdapter
import com.valvavia.sly.android.bean.HomeRankListBean
import com.valvavia.sly.android.databinding.GameListViewBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener

class GameListView : VbFrameLayout<GameListViewBinding> {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    fun setupListeners() {
        // The placeholder is shown before any data exists; bindRankData restores it only when a
        // response carries a non-null list.
        showPlaceHolder()
        viewBinding?.rvGameList?.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            // A span count of 1 lays items out as one column, and with nested scrolling off an
            // enclosing scroll container does the scrolling.
            layoutManager = GridLayoutManager(context, 1)
        }
        viewBinding?.tvTitle?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                val activity = ActivityUtils.getTopActivity() ?: return
                HomeGameRankListActivity.start(activity)
                AppUtil.reportEvent(
                    activity,
                    "game_rank_${viewBinding?.tvTitle?.text}",
                    ""
                )
            }
        })
        viewBinding?.rgSort?.setOnCheckedChangeListener { _, _ ->
            onSortChanged()
        }
    }

    fun bindRankData(bean: ResponseItem<MutableList<HomeRankListBean>?>?) {
        val dataList = bean?.data
        if (dataList != null) {
            restorePlaceHolder()
            val adapter = HomeGameRankAdapter(
                R.layout.item_home_game_rank_list,
                dataList, false
            )
            // Ids are read from the adapter's own data at the clicked position, so they follow the
            // list this adapter was built with; the home event is reported whether or not a detail
            // screen was opened.
            adapter.setOnItemClickListener { adapter, _, position ->
                val activity = ActivityUtils.getTopActivity()
                if (activity != null) {
                    GameDetailActivity.start(
                        activity,
                        (adapter as HomeGameRankAdapter).data[position].id
                    )
                }
                AppUtil.reportHomeEvent(
                    activity, "game_rank_${viewBinding?.tvTitle?.text}",
                    (adapter as HomeGameRankAdapter).data[position].id.toString()
                )
            }
            viewBinding?.rvGameList?.adapter = adapter
        }
        // A null response, a null list and an empty list all give size 0 and hide the view; for
        // example, an empty but non-null list still gets a new adapter set above, then goes GONE.
        visibility = if ((bean?.data?.size ?: 0) <= 0) View.GONE else View.VISIBLE
    }

    fun onSortChanged() {
        // Only the button with id iv_selected_new selects type 2; any other checked id, including
        // -1 when nothing is checked, falls through to type 1.
        val isNew = viewBinding?.rgSort?.checkedRadioButtonId == R.id.iv_selected_new
        if (isNew) {
            reportRankType(2)
            AppUtil.reportEvent(
                ActivityUtils.getTopActivity(),
                "game_rank_${viewBinding?.tvTitle?.text}",
                resources.getString(R.string.home_game_rank_new)
            )
        } else {
            reportRankType(1)
            AppUtil.reportEvent(
                ActivityUtils.getTopActivity(),
                "game_rank_${viewBinding?.tvTitle?.text}",
                resources.getString(R.string.home_game_rank_hot)
            )
        }
    }

    fun reportRankType(type: Int) {
        // Sends the rank request with this view and a fixed 5 alongside the type; initView and
        // onSortChanged call it here.
        ApiRequests.requestHomeGameRank(this, type, 5)
    }

    fun setTitle(title: String?) {
        viewBinding?.tvTitle?.text = title
    }

    override fun initView() {
        setupListeners()
        // Listeners and the placeholder are set up before the first request, and type 1 matches
        // the non-new branch of onSortChanged.
        reportRankType(1)
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup,
        attachToRoot: Boolean
    ): GameListViewBinding {
        return GameListViewBinding.inflate(inflater, container, attachToRoot)
    }

}
