package com.valvavia.sly.android.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.MyAccountDBInfo

/**
 * The saved game / platform accounts of the account helper: game icon and name, account, remark.
 * Type 0 is the helper's list (with delete and edit), type 1 the list to pick an account from.
 */
class AssistantAdapter(layoutResId: Int, data: MutableList<MyAccountDBInfo>?, val type: Int = 0) :
    BaseQuickAdapter<MyAccountDBInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: MyAccountDBInfo) {
        GlideImageLoader.getInstance().loadImage(context, item.iconUrl, holder.getViewOrNull<ImageView>(R.id.item_icon))
        holder.getViewOrNull<TextView>(R.id.item_game_name)?.text = item.gameName
        holder.getViewOrNull<TextView>(R.id.item_account_name)?.text = item.accountName
        holder.getViewOrNull<TextView>(R.id.item_remark)?.text = item.accountRemark
    }
}
