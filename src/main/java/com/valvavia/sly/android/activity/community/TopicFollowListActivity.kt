/*
 * Lists the topics the user follows, loaded page by page, and opens a topic's group screen on tap.
 * initData requests page 1, and onTopicsLoaded builds the adapter for that page or appends later
 * pages, depending on pageNum. handleLoadMore advances pageNum and requests again until the loaded
 * count equals the total from the first response.
 */
package com.valvavia.sly.android.activity.community

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.community.SelectTopicAdapter
import com.valvavia.sly.android.bean.community.post.TopicHotListBean
import com.valvavia.sly.android.databinding.ActivityPostDraftBoxBinding
import com.valvavia.sly.android.http.ResponseItem

/**
 * 描述：我关注的话题列表
 */
class TopicFollowListActivity : VbBaseActivity<ActivityPostDraftBoxBinding>() {

    /**
     * Rebuilt whenever page 1 loads. Stays null until then, so item clicks and appends do nothing
     * before the first page arrives.
     */
    private var topicAdapter: SelectTopicAdapter? = null

    /**
     * One-based page index shared by requestTopics, onTopicsLoaded and handleLoadMore.
     */
    private var pageNum = 1
    private var pageSize = 20

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityPostDraftBoxBinding = ActivityPostDraftBoxBinding.inflate(inflater, container, true)

    override fun initData() {
        setUpToolbarWithDefaults(resources.getString(R.string.lable_topic_follow_list), true, showRightView = true)
        //请求关注的话题列表
        requestTopics()
    }

    override fun onLoadingShown() {
        super.onLoadingShown()
        setupRecyclerView()
    }

    /**
     * Runs when loading is shown and gives the list a vertical layout manager.
     */
    fun setupRecyclerView() {
        binding?.recyclerView?.let { view ->
            view.setSaveEnabled(false)
            view.layoutManager = LinearLayoutManager(view.context)
        }
    }

    /**
     * 请求关注的话题列表
     */
    fun requestTopics() {
        ApiRequests.requestTopicFollowList(this@TopicFollowListActivity, pageNum, pageSize, 0)
    }

    fun onTopicsLoaded(response: ResponseItem<TopicHotListBean>?) {
        // Stops when the response, its data or the list is null, leaving pageNum and the adapter
        // unchanged.
        val data = response?.data?.data ?: return
        if (pageNum == 1) {
            topicAdapter = SelectTopicAdapter(
                R.layout.item_insert_topic,
                response.data?.data
            )
            val total = response.data?.total ?: 0
            // Paging is wired only when the total exceeds one page. For example, total 45 > 20
            // enables it.
            if (total > pageSize) {
                topicAdapter?.loadMoreModule?.setOnLoadMoreListener {
                    handleLoadMore(response)
                }
            }
            topicAdapter?.setOnItemClickListener { adapter, view, position ->
                handleItemClick(
                    adapter,
                    view,
                    position
                )
            }
            // Sets a layout from footer_view_v5 as the list footer.
            topicAdapter?.run {
                val headerViewView = LayoutInflater.from(applicationContext)
                    .inflate(R.layout.footer_view_v5, null, false)
                setFooterView(headerViewView)
            }

            binding?.recyclerView?.adapter = topicAdapter
        } else {
            topicAdapter?.addData(data)
            topicAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    /**
     * 底部加载
     */
    private fun handleLoadMore(response: ResponseItem<TopicHotListBean>?) {
        val size = topicAdapter?.data?.size
        val total = response?.data?.total
        // Stops only when the loaded count exactly equals the total from the first page. With
        // total 45 and pageSize 20, the counts 20 and 40 fetch pages 2 and 3, and 45 ends paging.
        if (size == total) {
            topicAdapter?.loadMoreModule?.loadMoreEnd(true)
        } else {
            pageNum++
            requestTopics()
        }
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads the tapped topic from the adapter's data and opens its group screen by id.
        topicAdapter?.data?.get(position)?.let {
            TopicGroupActivity.start(this@TopicFollowListActivity,it.id)
        }

    }

    companion object {
        /**
         * Starts the list with a plain startActivity, since no result is returned.
         */
        fun launch(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    TopicFollowListActivity::class.java
                )
            )
        }
    }
}
