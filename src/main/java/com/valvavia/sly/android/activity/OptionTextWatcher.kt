/*
 * Copies the text of one option's input field into that option's name after every edit, so the
 * options list holds what the user typed; the other two callbacks do nothing.
 */
package com.valvavia.sly.android.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.valvavia.sly.android.bean.community.post.VoteItemBean

class OptionTextWatcher(val bean: VoteItemBean.DataBean) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        if (TextUtils.isEmpty(s.toString())) {
            bean.name = ""
        } else {
            bean.name = s.toString()

        }
    }
}
