/*
 * Shows all community groups as a plain list built in code and keeps the rows in step with follow
 * and reorder answers. initData asks for page one of PAGE_SIZE groups. updateGroupList and
 * onFollowGroupListLoaded both replace the whole list, while the follow and sort callbacks edit
 * rows in place, found by group id.
 */
package com.valvavia.sly.android.activity.community

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.bean.community.group.CommunityGroupListBean
import com.valvavia.sly.android.http.ResponseItem

/**
 * All community groups (the "more groups" page of the community tab): one row per group with its name and
 * description; a row opens that group's page.
 */
class CommunityGroupListActivity : BaseActivity() {

    companion object {
        /**
         * Only the first page is requested, so at most this many groups are asked for.
         */
        const val PAGE_SIZE = 20

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CommunityGroupListActivity::class.java))
        }
    }

    private val groupAdapter = object : BaseQuickAdapter<CommunityGroup, BaseViewHolder>(R.layout.item_view_community_group) {
        override fun convert(holder: BaseViewHolder, item: CommunityGroup) {
            holder.setText(R.id.group_name, item.name ?: "")
            holder.setText(R.id.group_desc, item.description ?: "")
            holder.itemView.setOnClickListener { CommunityGroupActivity.start(this@CommunityGroupListActivity, item.id) }
        }
    }

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {
        // There is no layout file: the list is created here and fills the container.
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = groupAdapter
        container.addView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun initData() {
        setUpToolbarWithDefaults("全部圈子", true)
        ApiRequests.requestGroupListFollow(this, 1, PAGE_SIZE)
    }

    fun updateGroupList(item: ResponseItem<CommunityGroupListBean>?) {
        // A null answer clears the list.
        groupAdapter.setList(item?.data?.data ?: mutableListOf())
    }

    fun onFollowGroupListLoaded(response: ResponseItem<CommunityGroupListBean>?) = updateGroupList(response)

    fun onGroupFollowResult(responseItem: ResponseItem<JsonObject>?, groupId: Long) {
        // Found by id, so a result for a group not shown is ignored.
        val index = groupAdapter.data.indexOfFirst { it.id == groupId }
        if (index < 0) return
        val group = groupAdapter.data[index]
        // Flipped locally without reading the response; a null followed becomes true.
        group.followed = group.followed != true
        groupAdapter.notifyItemChanged(index)
    }

    fun onGroupFollowSortResult(response: ResponseItem<JsonObject>?, first: Long, second: Long) {
        val from = groupAdapter.data.indexOfFirst { it.id == first }
        val to = groupAdapter.data.indexOfFirst { it.id == second }
        if (from < 0 || to < 0) return
        // Swaps the two rows found by id. Example: [A, B, C] with first A and second C becomes [C,
        // B, A]; if either id is missing, nothing changes.
        java.util.Collections.swap(groupAdapter.data, from, to)
        groupAdapter.notifyDataSetChanged()
    }
}
