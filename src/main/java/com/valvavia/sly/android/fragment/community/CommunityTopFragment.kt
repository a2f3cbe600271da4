/*
 * Lists the pinned posts of one group by title, fetched once in initData for the group id in the
 * arguments; each row opens that post's detail screen. The answer reaches onTopListLoaded, which
 * swaps the whole list and does not read its index parameter.
 */
package com.valvavia.sly.android.fragment.community

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.bean.community.group.CommunityTopListBean
import com.valvavia.sly.android.bean.community.group.Data
import com.valvavia.sly.android.fragment.BaseFragment
import com.valvavia.sly.android.http.ResponseItem

/** The pinned posts of a group (args "group_id"), one title a row; a row opens the post. */
class CommunityTopFragment : BaseFragment() {

    companion object {
        const val ARG_GROUP_ID = "group_id"

        fun newInstance(groupId: Long): CommunityTopFragment =
            CommunityTopFragment().apply { arguments = Bundle().apply { putLong(ARG_GROUP_ID, groupId) } }
    }

    /**
     * The platform's one-line row holds a single TextView with id android.R.id.text1, the only
     * view convert fills.
     */
    private val topAdapter = object : BaseQuickAdapter<Data, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(holder: BaseViewHolder, item: Data) {
            holder.setText(android.R.id.text1, item.title ?: "")
            // Set on every bind, so the tap always opens the post now shown in that row.
            holder.itemView.setOnClickListener { PostDetailActivity.start(requireContext(), item.id) }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_recycler_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = topAdapter
        }
    }

    override fun initData() {
        // A missing argument sends group id 0.
        ApiRequests.requestGroupTopList(this, arguments?.getLong(ARG_GROUP_ID, 0L) ?: 0L)
    }

    fun onTopListLoaded(response: ResponseItem<CommunityTopListBean?>?, index: Int) {
        // A null anywhere along response, data or list clears the rows.
        topAdapter.setList(response?.data?.data ?: mutableListOf())
    }
}
