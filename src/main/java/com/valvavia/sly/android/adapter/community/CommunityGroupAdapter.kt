/*
 * Binds community group rows with name and description, setting missing values to empty. It shows
 * or hides the follow action according to the constructor flag.
 */
package com.valvavia.sly.android.adapter.community

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.community.group.CommunityGroup

/** Rows of community groups (name, description); the follow action shows only when [showAction] is set. */
class CommunityGroupAdapter(layoutResId: Int, data: MutableList<CommunityGroup>?, private val showAction: Boolean = true) :
    BaseQuickAdapter<CommunityGroup, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CommunityGroup) {
        holder.setText(R.id.group_name, item.name ?: "")
        holder.setText(R.id.group_desc, item.description ?: "")
        // A layout without group_action is skipped. The flag is applied on every bind, so recycled
        // rows cannot keep a stale visibility, and GONE removes the action's space from the row.
        holder.getViewOrNull<View>(R.id.group_action)?.visibility = if (showAction) View.VISIBLE else View.GONE
    }
}
