/*
 * One period tab of a live ranking, shown as a `RecyclerView` built in code. `createInstance` puts
 * the rank type and period into the arguments. `initData` reads them back and requests that
 * ranking, and `showRankList` shows the current period's entries.
 */
package com.valvavia.sly.android.fragment.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.GameApi
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.room.RoomRankListAdapter
import com.valvavia.sly.android.bean.room.RoomRankListBean
import com.valvavia.sly.android.fragment.BaseFragment
import com.valvavia.sly.android.http.ResponseItem

/**
 * One period (day/week/month) of a live ranking inside [RoomLiveRankFragment]: requests the list
 * for its rank type and period and shows this period's entries.
 */
class RoomLiveRankSubTypeFragment : BaseFragment() {
    /**
     * Both values stay 0 until `initData` reads them. `rankType` is also passed to the adapter to
     * draw the rows.
     */
    private var rankType = 0
    private var rankPeriod = 0
    private var recyclerView: RecyclerView? = null

    /**
     * No layout resource is used; `createCustomView` supplies the view.
     */
    override fun getLayoutId(): Int = 0

    override fun createCustomView(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): View? {
        // Kept in a field so `showRankList` can attach a new adapter later.
        recyclerView = RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }
        return recyclerView
    }

    override fun initData() {
        // Missing arguments give 0 for both the type and the period.
        rankType = arguments?.getInt(ARG_RANK_TYPE) ?: 0
        rankPeriod = arguments?.getInt(ARG_RANK_PERIOD) ?: 0
        GameApi.getRoomRankList(this, rankType, rankPeriod)
    }

    fun showRankList(response: ResponseItem<RoomRankListBean>?) {
        // Only `thisRankList` is shown. A failed answer passes a null list to a new adapter.
        recyclerView?.adapter = RoomRankListAdapter(R.layout.item_view_room_rank_user_list, response?.data?.thisRankList, rankType)
    }

    companion object {
        private const val ARG_RANK_TYPE = "room_rank_type"
        private const val ARG_RANK_PERIOD = "room_rank_period"

        fun createInstance(rankType: Int, rankPeriod: Int): RoomLiveRankSubTypeFragment {
            val fragment = RoomLiveRankSubTypeFragment()
            // The keys are private, so `createInstance` is the only way shown to supply them.
            fragment.arguments = Bundle().apply {
                putInt(ARG_RANK_TYPE, rankType)
                putInt(ARG_RANK_PERIOD, rankPeriod)
            }
            return fragment
        }
    }
}
