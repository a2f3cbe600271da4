/*
 * Shows the posts of one game zone by giving the RecyclerView the adapter owned by a
 * CommunityPostBase and asking that helper to load the zone's group posts. The zone id is passed
 * in the arguments as a Long even though create takes an Int.
 */
package com.valvavia.sly.android.fragment.community

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.fragment.BaseFragment

/** The community tab of a game's detail page: the posts of the game's zone (a CommunityPostBase group feed). */
class CommunityGameDetailFragment : BaseFragment() {

    companion object {
        const val ARG_ZONE_ID = "zone_id"

        /**
         * The id is widened to Long because loadPosts reads it with getLong; a value stored with
         * putInt would read back as the default 0.
         */
        fun create(zoneId: Int): CommunityGameDetailFragment =
            CommunityGameDetailFragment().apply { arguments = Bundle().apply { putLong(ARG_ZONE_ID, zoneId.toLong()) } }
    }

    /**
     * Built on first use, which is onViewCreated asking for mAdapter.
     */
    private val postBase by lazy { CommunityPostBase() }

    override fun getLayoutId(): Int = R.layout.fragment_recycler_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = postBase.mAdapter
        }
    }

    override fun initData() {
        loadPosts()
    }

    fun loadPosts() {
        // A missing argument or arguments bundle loads zone 0.
        postBase.loadGroupPosts(arguments?.getLong(ARG_ZONE_ID, 0L) ?: 0L)
    }
}
