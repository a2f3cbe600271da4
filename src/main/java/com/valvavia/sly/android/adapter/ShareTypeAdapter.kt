package com.valvavia.sly.android.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.util.ShareType

/** The share targets of a share popup, one button each, labelled with the target's title. */
class ShareTypeAdapter(layoutResId: Int, data: List<ShareType>?) :
    StBaseAdapter<ShareType, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: ShareType) {
        holder.setText(R.id.share_type_title, item.title)
    }
}
