/*
 * Lists drafts and sends delete taps to one outside listener. The delete handler is rebound on
 * every bind, so it carries the draft of the row currently shown.
 */
package com.valvavia.sly.android.adapter.community

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.community.post.DraftListBean
import listeners.OnMessageItemListener

/** The post draft box: one row per draft (title, text, time) with a delete button. */
class DraftListAdapter(layoutResId: Int, data: MutableList<DraftListBean.DataBean>?) :
    BaseQuickAdapter<DraftListBean.DataBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    /**
     * Stays null until setOnMyClickListener is called; delete taps before then do nothing.
     */
    private var clickListener: OnMessageItemListener<DraftListBean.DataBean>? = null

    fun setOnMyClickListener(listener: OnMessageItemListener<DraftListBean.DataBean>) {
        clickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: DraftListBean.DataBean) {
        holder.setText(R.id.tv_title, item.title ?: "")
        holder.setText(R.id.tv_content, item.summary ?: "")
        holder.setText(R.id.tv_time, item.updated_at ?: "")
        // The lambda captures the item itself, not a position, so the listener receives the draft
        // object that was bound to this row.
        holder.getView<View>(R.id.tv_delete).setOnClickListener { clickListener?.onDeleteClick(item) }
    }
}
