/*
 * Shows every task of a club with today's progress, without acting on any of them. initData sets
 * up the list and its empty view. Then, if the "societyNo" argument is present, it shows the
 * loading state and requests the task list. showTasks passes the answer to the base handling
 * first, then fills the adapter with its tasks.
 */
package com.valvavia.sly.android.fragment.society

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.adapter.SocietyTaskListAdapter
import com.valvavia.sly.android.bean.society.SocietyTaskBean
import com.valvavia.sly.android.databinding.FragmentRecyclerViewBinding
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import app.http.callback.ApiRequests

/**
 * 今日社团任务详情: every task of the society "societyNo" with today's progress, read only (the
 * task screen itself acts on them).
 */
class SocietyTaskDetailFragment : VbBaseFragment<FragmentRecyclerViewBinding>() {
    companion object {
        fun newInstance(bundle: Bundle? = null): SocietyTaskDetailFragment {
            val fragment = SocietyTaskDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val adapter = SocietyTaskListAdapter(R.layout.item_view_society_task2, null)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentRecyclerViewBinding =
        FragmentRecyclerViewBinding.inflate(inflater, container, attachToRoot)

    override fun initData() {
        logTag = "SocietyTaskDetailFragment"
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding?.recyclerView?.adapter = adapter
        (activity as? BaseActivity)?.let { adapter.setEmptyView(it.getEmptyViewWithDefaults(R.mipmap.empty_icon, "暂无数据")) }
        // Without a club number, neither the loading state nor the request happens.
        val societyNo = arguments?.getString("societyNo") ?: return
        showLoading(0)
        ApiRequests.getSocietyTaskList(this, societyNo)
    }

    fun showTasks(item: ResponseItem<SocietyTaskBean>?) {
        // The base class sees the answer first, with request code 0, before the rows are set from
        // it.
        super.handleResponse(item, 0)
        adapter.setList(item?.data?.tasks)
    }
}
