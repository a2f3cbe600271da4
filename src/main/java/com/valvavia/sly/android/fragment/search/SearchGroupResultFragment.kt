/*
 * Lists the community groups found for the keyword, each with a follow button. `newInstance`
 * stores a dark flag in the arguments. `onSearch` resets to page 1 and requests the groups. All
 * result entry points funnel into `updateSearchData`, which replaces the list.
 * `onGroupFollowResult` flips the followed state of the matching row and redraws only that row.
 */
package com.valvavia.sly.android.fragment.search

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.bean.community.group.CommunityGroupListBean
import com.valvavia.sly.android.databinding.FragmentSearchRecyclerViewBinding
import com.valvavia.sly.android.http.ResponseItem

/**
 * The community groups (circles) found for the keyword, with a follow button each.
 * [ARG_DARK]: the page sits on a dark screen.
 */
class SearchGroupResultFragment : BaseSearchFragment<FragmentSearchRecyclerViewBinding>() {

    companion object {
        const val ARG_DARK = "dark"
        const val PAGE_SIZE = 20

        /**
         * The default instance is the non-dark one.
         */
        fun get() = newInstance(false)

        fun newInstance(dark: Boolean): SearchGroupResultFragment =
            SearchGroupResultFragment().apply { arguments = Bundle().apply { putBoolean(ARG_DARK, dark) } }
    }

    /**
     * `onSearch` resets it to 1 before each request.
     */
    private var page = 1

    private val adapter by lazy {
        object : BaseQuickAdapter<CommunityGroup, BaseViewHolder>(R.layout.item_view_community_group) {
            override fun convert(holder: BaseViewHolder, item: CommunityGroup) {
                holder.setText(R.id.group_name, item.name)
                holder.setText(R.id.group_desc, item.description)
                // A null `followed` counts as not followed.
                holder.setText(R.id.group_action, if (item.followed == true) "已关注" else "关注")
            }
        }.apply {
            // Taps on the follow button go to `groupActionListener`; taps elsewhere on the row go
            // to `groupClickListener`.
            addChildClickViewIds(R.id.group_action)
            setOnItemClickListener(groupClickListener)
            setOnItemChildClickListener(groupActionListener)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) =
        FragmentSearchRecyclerViewBinding.inflate(inflater, container, attachToRoot)

    override fun initData() {
        binding?.searchUserView?.visibility = View.GONE
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = adapter
        onSearch(keyword)
    }

    override fun onSearch(keyword: String?) {
        if (TextUtils.isEmpty(keyword)) return
        this.keyword = keyword
        page = 1
        // Asks for the first `PAGE_SIZE` groups, with a null second argument and request code 0.
        ApiRequests.searchCommunityGroups(this, keyword, null, page, PAGE_SIZE, 0)
    }

    override fun <T> updateSearchData(response: ResponseItem<T>?, tab: Int) {
        // An answer that is not a `CommunityGroupListBean` clears the list.
        adapter.setList((response?.data as? CommunityGroupListBean)?.data)
    }

    /**
     * Both entry points forward to `updateSearchData`, which ignores the number passed.
     */
    fun showSearchResult(response: ResponseItem<CommunityGroupListBean>?, requestCode: Int) = updateSearchData(response, requestCode)

    fun updateGroupList(item: ResponseItem<CommunityGroupListBean>?, index: Int) = updateSearchData(item, index)

    /** A follow or unfollow went through: the row shows the new state. */
    fun onGroupFollowResult(responseItem: ResponseItem<JsonObject>?, groupId: Long) {
        // A group id not in the list changes nothing.
        val index = adapter.data.indexOfFirst { it.id == groupId }
        if (index < 0) return
        // The state is flipped without reading the response: null or false becomes true, and true
        // becomes false.
        adapter.data[index].followed = adapter.data[index].followed != true
        // The header count is added so the notified position matches the row on screen.
        adapter.notifyItemChanged(index + adapter.headerLayoutCount)
    }
}
