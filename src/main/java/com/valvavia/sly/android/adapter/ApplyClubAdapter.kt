/*
 * Binds one join request per row: it loads the applicant's avatar and shows their name and
 * message, then shows either the refuse and agree buttons or an outcome label, depending on
 * status. Every view is set on each bind, so a reused row keeps nothing from its last item.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.society.ApplyListBean
import com.valvavia.sly.android.common.GlideImageLoader

/**
 * 入团申请: who applied and what they wrote; an open request (status 0) shows refuse/agree, an
 * answered one its outcome (1 agreed, 2 refused).
 */
class ApplyClubAdapter(layoutResId: Int, data: MutableList<ApplyListBean.ApplyBean>?) :
    BaseQuickAdapter<ApplyListBean.ApplyBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ApplyListBean.ApplyBean) {
        GlideImageLoader.getInstance().loadImage(context, item.userProfile?.avatar, holder.getView(R.id.apply_avatar))
        holder.setText(R.id.apply_name, item.userProfile?.displayName ?: "")
        holder.setText(R.id.apply_content, item.content ?: "")
        // Only status 0 counts as open, and any other value hides both buttons.
        val open = item.status == 0
        holder.getView<View>(R.id.refuse_tv).visibility = if (open) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.agree_tv).visibility = if (open) View.VISIBLE else View.GONE
        // A status other than 1 or 2 gets an empty label. For status 0 the next line also hides
        // the label.
        holder.setText(R.id.apply_status, if (item.status == 1) "已同意" else if (item.status == 2) "已拒绝" else "")
        holder.setGone(R.id.apply_status, open)
    }
}
