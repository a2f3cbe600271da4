/*
 * Renders each task of a sign-in plan and sends button clicks to a single listener set from
 * outside. The button's label and enabled state both come from status, and reachLimit only picks
 * the wording for a task that is neither to do nor collectable.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SignPlanListBean.Tasks
import com.valvavia.sly.android.common.GlideImageLoader
import listeners.TaskClickListener
import listeners.ViewClickListener

/**
 * The tasks of one sign-in task class: icon, name, description and a button by status (0 to do,
 * 1 reward to collect, 2 done); a click reports the task with the class's name.
 */
class SignPlanListAdapter(
    layoutResId: Int,
    data: List<Tasks>?,
    val taskClass: String?,
    val moduleName: String?
) : BaseQuickAdapter<Tasks, BaseViewHolder>(layoutResId, data?.toMutableList()) {

    /**
     * Stays null until setOnMyClickListener runs, so clicks before then are dropped.
     */
    private var clickListener: TaskClickListener? = null

    override fun convert(holder: BaseViewHolder, item: Tasks) {
        GlideImageLoader.getInstance().loadImage(context, item.icon, holder.getView<ImageView>(R.id.iv_icon))
        holder.getView<TextView>(R.id.iv_title).text = item.name
        // A finished task (status 2) shows its notice instead of the description, but only when
        // the notice has text; status 2 with a null notice still shows desc.
        holder.getView<TextView>(R.id.iv_message).text = if (item.status == 2 && !item.notice.isNullOrEmpty()) item.notice else item.desc
        val button = holder.getView<TextView>(R.id.iv_status_btn)
        // Order matters: status 0 or 1 is checked before reachLimit, so a task with status 1 and
        // reachLimit 1 still reads 领取.
        button.text = when {
            item.status == 0 -> "去完成"
            item.status == 1 -> "领取"
            item.reachLimit == 1 -> "已达上限"
            else -> "已完成"
        }
        // Only the to-do and collect states are clickable. Every other status, including the 已达上限
        // case, disables the button.
        button.isEnabled = item.status == 0 || item.status == 1
        // A new listener is set on each bind, so a recycled button reports this row's item along
        // with moduleName.
        button.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                clickListener?.onTaskClick(item, moduleName)
            }
        })
    }

    fun setOnMyClickListener(listener: TaskClickListener) {
        clickListener = listener
    }
}
