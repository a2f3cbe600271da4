/*
 * Shows community groups in one list, choosing in initData between the sub-group request and the
 * recommended-groups request by whether a positive group id is in the arguments.
 * onGroupListLoaded, updateGroupList and showFollowGroupList all end in the same full replacement
 * of the rows; their index and request code are not read. onGroupFollowResult changes one row in
 * place, found by group id, and redraws only that row.
 */
package com.valvavia.sly.android.fragment.community

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.bean.community.group.CommunityGroupListBean
import com.valvavia.sly.android.fragment.BaseFragment
import com.valvavia.sly.android.http.ResponseItem

/**
 * A list of community groups inside CommonActivity: the sub groups of args "group_id" when given, else the
 * recommended groups. A row opens the group; follow results from elsewhere update the row's state.
 */
class CommunityGroupListFragment : BaseFragment() {

    companion object {
        const val ARG_GROUP_ID = "group_id"
        const val PAGE_SIZE = 20

        /**
         * The caller's Bundle is used as is; ARG_GROUP_ID must be stored as a Long for initData to
         * read it.
         */
        fun newInstance(args: Bundle?): CommunityGroupListFragment =
            CommunityGroupListFragment().apply { arguments = args }
    }

    private val groupAdapter = object : BaseQuickAdapter<CommunityGroup, BaseViewHolder>(R.layout.item_view_community_group) {
        override fun convert(holder: BaseViewHolder, item: CommunityGroup) {
            holder.setText(R.id.group_name, item.name ?: "")
            holder.setText(R.id.group_desc, item.description ?: "")
            // The listener is set on each bind, so it always opens the group of the item bound to
            // that row now.
            holder.itemView.setOnClickListener { CommunityGroupActivity.start(requireContext(), item.id) }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_recycler_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = groupAdapter
        }
    }

    override fun initData() {
        val groupId = arguments?.getLong(ARG_GROUP_ID, 0L) ?: 0L
        // A missing id, 0 or a negative id falls through to the recommended groups.
        if (groupId > 0) {
            ApiRequests.requestGroupSublist(this, groupId)
        } else {
            ApiRequests.requestRecommendGroups(this, PAGE_SIZE)
        }
    }

    fun onGroupListLoaded(item: ResponseItem<CommunityGroupListBean>?) {
        groupAdapter.setList(item?.data?.data ?: mutableListOf())
    }

    fun updateGroupList(item: ResponseItem<CommunityGroupListBean>?, index: Int) = onGroupListLoaded(item)

    fun showFollowGroupList(response: ResponseItem<CommunityGroupListBean>?, requestCode: Int) = onGroupListLoaded(response)

    /**
     * Only groupId is used: the response body is not read.
     */
    fun onGroupFollowResult(responseItem: ResponseItem<JsonObject>?, groupId: Long) {
        val index = groupAdapter.data.indexOfFirst { it.id == groupId }
        // A group that is not in the current list, for example one followed from another screen,
        // is ignored.
        if (index < 0) return
        // Null counts as not followed: null becomes true, true becomes false, false becomes true.
        groupAdapter.data[index].followed = groupAdapter.data[index].followed != true
        groupAdapter.notifyItemChanged(index)
    }
}
