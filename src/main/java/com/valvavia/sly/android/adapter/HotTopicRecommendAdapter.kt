/*
 * Each outer item is a group of hot topics, shown as a vertical nested list driven by
 * HotTopicRecommendSubAdapter. convert first sets the item's side padding from its position, then
 * sizes the nested list. A single group fills the screen width minus 16dp per side; when there are
 * several groups, each is 290dp wide. The group's position goes to the sub adapter so rank numbers
 * continue across groups. Tapping a topic opens TopicGroupActivity for that topic's id through
 * onSubItemClick, but only when an Activity was supplied.
 */
package com.valvavia.sly.android.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.behavior.setWidth
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.activity.community.TopicGroupActivity
import com.valvavia.sly.android.bean.community.post.TopicHotListBean

class HotTopicRecommendAdapter(
    layoutResId: Int,
    data: MutableList<List<TopicHotListBean.DataBean>>?,
    val activity: Activity?
) :
    BaseQuickAdapter<List<TopicHotListBean.DataBean>, BaseViewHolder>(layoutResId, data) {

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: List<TopicHotListBean.DataBean>) {
        val position = baseViewHolder.layoutPosition
        //设置左右间距
        if (position == 0) {
            if (data.size == 1) {
                baseViewHolder.itemView.setPadding(
                    context.resources.getDimensionPixelOffset(com.valvavia.sly.android.R.dimen.fb_top_margin),
                    0,
                    context.resources.getDimensionPixelOffset(com.valvavia.sly.android.R.dimen.fb_top_margin),
                    0
                )
            } else {
                baseViewHolder.itemView.setPadding(
                    context.resources.getDimensionPixelOffset(com.valvavia.sly.android.R.dimen.fb_top_margin),
                    0,
                    0,
                    0
                )
            }
        } else if (position == itemCount - 1) {
            baseViewHolder.itemView.setPadding(
                context.resources.getDimensionPixelOffset(com.valvavia.sly.android.R.dimen.banner_radius),
                0,
                context.resources.getDimensionPixelOffset(com.valvavia.sly.android.R.dimen.fb_top_margin),
                0
            )
        } else {
            baseViewHolder.itemView.setPadding(
                context.resources.getDimensionPixelOffset(com.valvavia.sly.android.R.dimen.banner_radius),
                0,
                0,
                0
            )
        }

        baseViewHolder.getView<RecyclerView>(com.valvavia.sly.android.R.id.item_rv).let {
            if (data.size == 1) {
                it.setWidth(ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(16f) * 2)
            } else {
                it.setWidth(SizeUtils.dp2px(290f))
            }
            it.setHasFixedSize(true)
            // Disabling nested scrolling and using a default vertical manager leaves scrolling to
            // the outer list, while the inner list only stacks its topics.
            it.isNestedScrollingEnabled = false
            it.layoutManager = LinearLayoutManager(it.context)
            val adapter = HotTopicRecommendSubAdapter(
                com.valvavia.sly.android.R.layout.item_insert_topic,
                dataBean.toMutableList(),
                baseViewHolder.layoutPosition
            )
            // The lambda captures this outer adapter, which onSubItemClick uses to reach the
            // activity.
            adapter.setOnItemClickListener { subAdapter, view, i -> onSubItemClick(this, subAdapter, view, i) }
            it.adapter = adapter
        }


    }


    private fun onSubItemClick(
        topicAdapter: HotTopicRecommendAdapter,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        topicAdapter.activity?.let {
            // The cast holds because only HotTopicRecommendSubAdapter instances register this
            // handler; i indexes that sub adapter's data.
            TopicGroupActivity.start(it, (adapter as HotTopicRecommendSubAdapter).data[i].id)
        }
    }
}
