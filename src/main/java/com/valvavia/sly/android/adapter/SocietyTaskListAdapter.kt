/*
 * Binds society tasks to rows showing icon, title, description, a status button, a growth reward
 * text and a personal progress counter. The status button's label and style follow taskType and
 * status. Every tap on it goes through onStatusButtonClick, which drops taps within one second of
 * the last accepted one and then calls the ItemClickListener given to setClickListener. The
 * throttle time is kept on the adapter, so it is shared by all rows.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.society.SocietyTaskBean
import com.valvavia.sly.android.common.GlideImageLoader
import listeners.ItemClickListener

class SocietyTaskListAdapter(layoutResId: Int, data: MutableList<SocietyTaskBean.TaskBean>?):
        BaseQuickAdapter<SocietyTaskBean.TaskBean, BaseViewHolder>(layoutResId, data), LoadMoreModule{

    private var clickListener : ItemClickListener<SocietyTaskBean.TaskBean>? = null
    fun setClickListener(clickListener :ItemClickListener<SocietyTaskBean.TaskBean>){
        this.clickListener = clickListener
    }


    /**
     * Time of the last forwarded status tap; because it is shared, a tap on any row within 1000 ms
     * of it is ignored.
     */
    private var lastClickTime :Long = 0
    private fun onStatusButtonClick(statusText: TextView, data: SocietyTaskBean.TaskBean, view: View) {
        val time = System.currentTimeMillis()
        if(time - lastClickTime < 1000) return
        lastClickTime = time
        clickListener?.onItemClick(statusText, data)
    }

    override fun convert(baseViewHolder: BaseViewHolder, data: SocietyTaskBean.TaskBean) {

        GlideImageLoader.getInstance().loadImage(context,data.icon,baseViewHolder.getView(R.id.iv_icon));
        baseViewHolder.getView<TextView>(R.id.iv_title).text = data.name
        baseViewHolder.getView<TextView>(R.id.iv_message).text = data.desc
        val statusText = baseViewHolder.getView<TextView>(R.id.iv_status_btn)
        // Sign-in tasks map status 0 to the active sign button and 2 or 99 to the gray finished
        // style with different labels.
        if(data.taskType == "societySign"){
            if(data.status == 0){
                statusText.text = "签到"
                statusText.setTextColor(context.resources.getColor(R.color.white))
                statusText.setBackgroundResource(R.drawable.shape_society_task_btn_bg)
            }else if(data.status == 2){
                statusText.text = "已签到"
                statusText.setTextColor(context.resources.getColor(R.color.sign_plan_gray_color))
                statusText.setBackgroundResource(R.drawable.shape_plan_status_finish_btn)
            }else if(data.status == 99){
                statusText.text = "已满签"
                statusText.setTextColor(context.resources.getColor(R.color.sign_plan_gray_color))
                statusText.setBackgroundResource(R.drawable.shape_plan_status_finish_btn)
            }
        }else{
            if(data.status == 0){
                statusText.text = "去完成"
                statusText.setTextColor(context.resources.getColor(R.color.white))
                statusText.setBackgroundResource(R.drawable.shape_society_task_btn_bg)
            }else if(true == (data.reachLimit?.toInt() == 1) && data.status != 0){
                statusText.text = "已达上限"
                statusText.setTextColor(context.resources.getColor(R.color.sign_plan_gray_color))
                statusText.setBackgroundResource(R.drawable.shape_plan_status_finish_btn)
            }else if(data.status == 2){
                statusText.text = "已完成"
                statusText.setTextColor(context.resources.getColor(R.color.sign_plan_gray_color))
                statusText.setBackgroundResource(R.drawable.shape_plan_status_finish_btn)
            }
        }

        // Set for every status, so finished or capped tasks still reach the listener, subject to
        // the one-second throttle.
        statusText.setOnClickListener { onStatusButtonClick(statusText, data, it) }

        val growthConfig = data.growthConfig
        baseViewHolder.getView<TextView>(R.id.iv_count).apply {
            // When taskClass equals societyTask, ignoring case, both the value and honor texts are
            // shown, separated by two spaces; other tasks show only valueTxt.
            text = if("societyTask".equals(data.taskClass, true)){
                "${growthConfig?.valueTxt}  ${growthConfig?.honorValTxt}"
            }else growthConfig?.valueTxt
            // Hidden when growthConfig or its value is null, or the value is not positive.
            if((growthConfig?.value ?: 0) > 0)
                visibility = View.VISIBLE
            else visibility = View.GONE
        }


        // The sign growth view is always hidden in this list.
        baseViewHolder.getViewOrNull<View>(R.id.sign_growth)?.apply {
            visibility = View.GONE
        }

        baseViewHolder.getViewOrNull<TextView>(R.id.society_task_count)?.run {
            // True here means hide: the counter is gone when the target is 0 or finished exceeds a
            // non-negative target. Example: target 3, finished 1 shows 1/3, target 0 hides it, and
            // a negative target always shows it.
            val visible = (data.personalProgress <= 0 || data.personalFinishProgress > data.personalProgress) && data.personalProgress >= 0
            visibility = if(visible) View.GONE else View.VISIBLE
            // Builds the "completed" label, then the finished count in the accent colour, then the
            // slash and target; create() sets the result on this TextView.
            SpanUtils.with(this).append("已完成").append(data.personalFinishProgress.toString())
                    .setForegroundColor(resources.getColor(R.color.colorAccent)).append("/${data.personalProgress}").create()
        }

    }
}
