/*
 * Shows the hot-post ranking in one list: initData asks for up to LIMIT_SIZE entries, and
 * handleResponse replaces the rows with the response, whose data is the list itself rather than a
 * wrapper bean. Tapping a row opens the detail screen of the post_id it carries.
 */
package com.valvavia.sly.android.fragment.community

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.adapter.community.HotPostAdapter
import com.valvavia.sly.android.bean.community.post.HotPostBean
import com.valvavia.sly.android.fragment.BaseFragment
import com.valvavia.sly.android.http.ResponseItem

/** The whole hot-post ranking (the "more" page of the home hot-post card); a row opens the post. */
class HotPostFragment : BaseFragment() {

    companion object {
        const val LIMIT_SIZE = 50

        fun newInstance(args: Bundle?): HotPostFragment = HotPostFragment().apply { arguments = args }
    }

    /**
     * A tap on a position outside the data, or on a row without post_id, does nothing.
     */
    private val hotPostAdapter = HotPostAdapter(R.layout.item_view_hot_post, null).also { adapter ->
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.getOrNull(position)?.post_id?.let { PostDetailActivity.start(requireContext(), it) }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_recycler_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = hotPostAdapter
        }
    }

    override fun initData() {
        ApiRequests.loadHotPostRank(this, LIMIT_SIZE.toLong(), 0)
    }

    @JvmName("handleHotPostResponse")
    fun handleResponse(item: ResponseItem<MutableList<HotPostBean>>?, requestCode: Int) {
        // requestCode is not read; a null response or data clears the list.
        hotPostAdapter.setList(item?.data ?: mutableListOf())
    }
}
