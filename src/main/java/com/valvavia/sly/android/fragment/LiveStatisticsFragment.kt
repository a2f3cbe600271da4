/*
 * The whole view is a RecyclerView built in code: getLayoutId returns 0 and createCustomView
 * supplies the list. newInstance puts the statistics bean and the page type into the arguments,
 * and initData reads both back to choose and fill the adapter.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.room.LiveEndCountAdapter
import com.valvavia.sly.android.adapter.room.LiveEndPropAdapter
import com.valvavia.sly.android.bean.LiveEndCountBean

/**
 * One page of the live-end screen: type 0 lists the props used in PK, type 1 the gifts received.
 */
class LiveStatisticsFragment : BaseFragment() {

    companion object {
        private const val KEY_DATA = "live_end_data"
        private const val KEY_TYPE = "statistics_type"

        /**
         * putSerializable keeps the whole bean in the arguments, so LiveEndCountBean has to be
         * Serializable.
         */
        fun newInstance(data: LiveEndCountBean, type: Int): LiveStatisticsFragment {
            return LiveStatisticsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_DATA, data)
                    putInt(KEY_TYPE, type)
                }
            }
        }
    }

    override fun getLayoutId(): Int = 0

    override fun createCustomView(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): View {
        return RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(inflater.context)
        }
    }

    override fun initData() {
        // Missing arguments or data of another type leave the list without an adapter.
        val data = arguments?.getSerializable(KEY_DATA) as? LiveEndCountBean ?: return
        (view as? RecyclerView)?.adapter = if (arguments?.getInt(KEY_TYPE) == 0) {
            LiveEndPropAdapter(R.layout.item_live_end_log, data.propLogList)
        } else {
            LiveEndCountAdapter(R.layout.item_live_end_log, data.giftLogList?.toMutableList())
        }
    }
}
