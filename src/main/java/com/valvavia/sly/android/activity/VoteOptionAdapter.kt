package com.valvavia.sly.android.activity

import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.community.post.VoteItemBean

class VoteOptionAdapter(list: MutableList<VoteItemBean.DataBean>?) :
    StBaseAdapter<VoteItemBean.DataBean, BaseViewHolder>(R.layout.item_view_create_vote, list) {

    /**
     * Detaches the watcher of the item this row showed before, shows the option's name, then
     * attaches a watcher bound to this item (kept in the field's tag); setText runs first, so no
     * watcher writes the shown value back.
     */
    override fun convert(holder: BaseViewHolder, item: VoteItemBean.DataBean) {
        val editText = holder.getViewOrNull<EditText>(R.id.edit_vote_content)
        editText?.apply {
            (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
            setText(item.name)
            tag = OptionTextWatcher(item).also { addTextChangedListener(it) }
        }
    }
}
