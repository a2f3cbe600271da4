package com.valvavia.sly.android.view.gifview

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * Watches the text of a GIF-capable view (also set on the text as a span) and hooks the drawables
 * of GifImageSpans typed or pasted in, so their frames invalidate the view.
 */
class GifTextWatcher(private val view: TextView) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s !is android.text.Spanned || count <= 0) return
        s.getSpans(start, start + count, GifImageSpan::class.java).forEach { span ->
            span.drawable.callback = view
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
