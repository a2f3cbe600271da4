package com.valvavia.sly.android.view

import android.text.Editable
import android.text.TextWatcher

/**
 * Reports changes of a comment input to its callback: every change, the text becoming empty, and an "@" being
 * typed (which opens the mention picker).
 */
class CommTextWatcher(private val callback: TextChangeCallback) : TextWatcher {

    interface TextChangeCallback {
        fun onTextChanged() {
            onContentChanged()
        }

        fun onContentChanged() {}

        fun onTextCleared() {}

        fun onAtInput() {}
    }

    private var atTyped = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        atTyped = count == 1 && s != null && start < s.length && s[start] == '@'
    }

    override fun afterTextChanged(s: Editable?) {
        callback.onTextChanged()
        if (s.isNullOrEmpty()) {
            callback.onTextCleared()
        }
        if (atTyped) {
            atTyped = false
            callback.onAtInput()
        }
    }
}
