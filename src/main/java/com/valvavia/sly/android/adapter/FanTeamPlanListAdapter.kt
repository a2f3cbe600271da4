/*
 * Binds one sign-plan task row with an icon, title, description and a status button, in a list
 * that can load more pages. The button's label and style are chosen from the task's status and
 * reachLimit. Clicks on the button go to a single listener, which a caller registers through
 * setTaskClickListener.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SignPlanListBean.Tasks
import com.valvavia.sly.android.common.GlideImageLoader
import listeners.ItemClickListener
import listeners.ViewClickListener

class FanTeamPlanListAdapter(layoutResId: Int, data: MutableList<Tasks>?) :
    BaseQuickAdapter<Tasks, BaseViewHolder>(
        layoutResId, data
    ), LoadMoreModule {

    /**
     * Stays null until setTaskClickListener is called, and button clicks do nothing until then.
     */
    private var clickListener: ItemClickListener<Tasks>? = null

    override fun convert(holder: BaseViewHolder, data: Tasks) {

        GlideImageLoader.getInstance().loadImage(
            context, data.icon, holder.getView<ImageView>(R.id.iv_icon)
        )
        holder.getView<TextView>(R.id.iv_title).text = data.name
        holder.getView<TextView>(R.id.iv_message).text = data.desc

        val status_btn = holder.getView<TextView>(R.id.iv_status_btn)
        // The branches are checked in order. Status 0 shows "go complete" whatever reachLimit is.
        // For example, status 2 with reachLimit 1 takes the limit-reached branch, not the
        // completed one. Only a non-zero status without the limit, other than 2, falls to the
        // blank button.
        if (data.status == 0) {
            status_btn.text = "去完成"
            status_btn.setTextColor(context.resources.getColor(R.color.white))
            status_btn.setBackgroundResource(R.drawable.shape_society_task_btn_bg)
        } else if (data.status != 0 && data.reachLimit == 1) {
            status_btn.text = "已达上限"
            status_btn.setTextColor(context.resources.getColor(R.color.sign_plan_gray_color))
            status_btn.setBackgroundResource(R.drawable.shape_plan_status_finish_btn)
        } else if (data.status == 2) {
            status_btn.text = "已完成"
            status_btn.setTextColor(context.resources.getColor(R.color.sign_plan_gray_color))
            status_btn.setBackgroundResource(R.drawable.shape_plan_status_finish_btn)
        } else {
            status_btn.text = ""
            status_btn.background = null
        }

        // A new listener is set on each bind and captures this row's task, so a recycled button
        // reports the task it currently shows.
        status_btn.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                clickListener?.onItemClick(status_btn, data)
            }
        })
    }

    /**
     * Holds only one listener, and each call replaces the previous one.
     */
    fun setTaskClickListener(onClickListener: ItemClickListener<Tasks>) {
        clickListener = onClickListener
    }

}
