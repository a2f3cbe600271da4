package com.valvavia.sly.android.activity

import android.widget.EditText
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.community.post.VoteItemBean

class VoteOptionAdapter(list: MutableList<VoteItemBean.DataBean>?) :
    StBaseAdapter<VoteItemBean.DataBean, BaseViewHolder>(R.layout.item_view_create_vote, list) {

    /**
     * Shows the option's name, then attaches a watcher bound to this item; setText runs first, so
     * this watcher does not write the shown value back.
     */
    override fun convert(holder: BaseViewHolder, item: VoteItemBean.DataBean) {
        val editText = holder.getViewOrNull<EditText>(R.id.edit_vote_content)
        editText?.apply {
            setText(item.name)
            addTextChangedListener(OptionTextWatcher(item))
        }
    }
}
