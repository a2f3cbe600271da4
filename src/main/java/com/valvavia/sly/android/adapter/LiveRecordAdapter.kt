/*
 * Shows a paged list of live room records, each with its serial, mode name, start and end times,
 * and a duration in minutes formatted by AppUtil.
 */
package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.LiveRecordItem
import com.valvavia.sly.android.util.AppUtil

class LiveRecordAdapter : BaseQuickAdapter<LiveRecordItem, BaseViewHolder>((R.layout.item_room_live_record)), LoadMoreModule {

    init {
        // Registers the detail text as a child click target, so the host's child click listener
        // fires when it is tapped.
        addChildClickViewIds(R.id.tv_detail)
    }

    override fun convert(holder: BaseViewHolder, item: LiveRecordItem) {
        holder.setText(R.id.tv_record_id, "记录编号：${item.roomSerial}")
        holder.setText(R.id.tv_mode, item.getShowName())
        holder.setText(R.id.tv_start_time, item.startAt)
        holder.setText(R.id.tv_end_time, item.endAt)
        // liveDuration is passed to AppUtil.formatDurationMinutes, which turns it into the
        // total-time text.
        holder.setText(R.id.tv_total_time, AppUtil.formatDurationMinutes(item.liveDuration))
    }
}
