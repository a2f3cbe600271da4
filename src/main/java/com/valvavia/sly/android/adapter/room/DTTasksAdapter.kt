/*
 * Binds one task row: the title, a claim icon chosen by status, a description with an optional
 * colored progress count, and reward badges for the first chest, points and experience. Every
 * section sets its visibility in both branches, so a recycled row never keeps the previous task's
 * icon or badges.
 */
package com.valvavia.sly.android.adapter.room

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.room.RoomPKTasksBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.view.widget.DrawableText

class DTTasksAdapter(
    layoutResId: Int,
    data: MutableList<RoomPKTasksBean>?
) : StBaseAdapter<RoomPKTasksBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: RoomPKTasksBean) {
        baseViewHolder.getViewOrNull<TextView>(R.id.tv_task_title)?.text = dataBean.name
        // Status 0 shows the sign icon only for taskType "warSign" and hides the icon otherwise.
        // Status 1 shows the enabled icon, and any other status shows the completed icon.
        if (dataBean.status == 0) {//未完成
            if (dataBean.taskType == "warSign") {
                baseViewHolder.getViewOrNull<ImageView>(R.id.iv_task_receive)?.visibility = View.VISIBLE
                baseViewHolder.getViewOrNull<ImageView>(R.id.iv_task_receive)?.setImageResource(R.mipmap.pkroom_tasks_receive_sign)
            } else {
                baseViewHolder.getViewOrNull<ImageView>(R.id.iv_task_receive)?.visibility = View.GONE
            }
        } else if (dataBean.status == 1) {//准备完成
            baseViewHolder.getViewOrNull<ImageView>(R.id.iv_task_receive)?.visibility = View.VISIBLE
            baseViewHolder.getViewOrNull<ImageView>(R.id.iv_task_receive)?.setImageResource(R.mipmap.pkroom_tasks_receive_enable)
        } else {//已领取
            baseViewHolder.getViewOrNull<ImageView>(R.id.iv_task_receive)?.visibility = View.VISIBLE
            baseViewHolder.getViewOrNull<ImageView>(R.id.iv_task_receive)?.setImageResource(R.mipmap.pkroom_tasks_receive_complete)
        }

        // When the total is above 1, the text becomes desc followed by （finished/total）, and only
        // the finished count takes the highlight color. For example, finishProgress 2 and progress
        // 5 give "desc（2/5）" with the 2 colored; create() writes the result into the TextView.
        if (dataBean.progress > 1) { //进度大于1
            SpanUtils.with(baseViewHolder.getViewOrNull<TextView>(R.id.tv_task_desc))
                .append(dataBean.desc)
                .append("（")
                .append(dataBean.finishProgress.toString())
                .setForegroundColor(Color.parseColor("#F56F28"))
                .append("/")
                .append(dataBean.progress.toString())
                .append("）")
                .create()
        } else {
            baseViewHolder.getViewOrNull<TextView>(R.id.tv_task_desc)?.text = dataBean.desc
        }
        // A null or empty chest list hides the reward box. Otherwise only the first chest's count
        // and logo are shown; for example, num 3 displays "X3".
        if ((dataBean.chests?.size
                ?: 0) > 0
        ) { //包含宝箱信息
            baseViewHolder.getViewOrNull<LinearLayout>(R.id.ll_reward_box)?.visibility = View.VISIBLE
            val bean = dataBean.chests?.get(0)
            if (null != bean) {
                baseViewHolder.getViewOrNull<TextView>(R.id.tv_reward_box_num)?.text = "X${bean.num}"
                GlideImageLoader.getInstance().displayWithRes(
                    context,
                    path = bean.logo,
                    view = baseViewHolder.getViewOrNull(R.id.iv_reward_box)
                )
            }
        } else {
            baseViewHolder.getViewOrNull<LinearLayout>(R.id.ll_reward_box)?.visibility = View.GONE
        }
        // Zero or negative points hide the badge, and the experience badge below follows the same
        // rule.
        if (dataBean.point > 0) { //包含积分
            baseViewHolder.getViewOrNull<DrawableText>(R.id.dt_task_jifen)?.visibility = View.VISIBLE
            baseViewHolder.getViewOrNull<DrawableText>(R.id.dt_task_jifen)?.text = "X${dataBean.point}"
        } else {
            baseViewHolder.getViewOrNull<DrawableText>(R.id.dt_task_jifen)?.visibility = View.GONE
        }
        if (dataBean.exp > 0) { //包含经验
            baseViewHolder.getViewOrNull<DrawableText>(R.id.dt_task_exp_value)?.visibility = View.VISIBLE
            baseViewHolder.getViewOrNull<DrawableText>(R.id.dt_task_exp_value)?.text = "X${dataBean.exp}"
        } else {
            baseViewHolder.getViewOrNull<DrawableText>(R.id.dt_task_exp_value)?.visibility = View.GONE
        }
    }
}
