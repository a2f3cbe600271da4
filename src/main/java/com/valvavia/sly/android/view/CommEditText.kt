package com.valvavia.sly.android.view

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The comment input: plain text with mentions ("@name" pieces that keep the user's id) inserted as spans.
 * [spanTextList] gives the text back as pieces in order, plain and mention, for building the text to send.
 */
class CommEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /** Inserts the span's shown text at the cursor and marks it as that mention. */
    fun insertSpan(span: CommTextSpan) {
        val editable = text ?: return
        val start = selectionStart.coerceAtLeast(0)
        editable.insert(start, span.showText)
        editable.setSpan(span, start, start + span.showText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSelection(start + span.showText.length)
    }

    fun addSpan(span: CommTextSpan) = insertSpan(span)

    /** The text as pieces in order: mentions as their spans, the text between them as plain pieces. */
    val spanTextList: List<CommTextSpan>?
        get() {
            val editable: Spannable = text ?: return null
            val spans = editable.getSpans(0, editable.length, CommTextSpan::class.java)
                .sortedBy { editable.getSpanStart(it) }
            val list = mutableListOf<CommTextSpan>()
            var pos = 0
            for (span in spans) {
                val start = editable.getSpanStart(span)
                val end = editable.getSpanEnd(span)
                if (start > pos) list.add(CommTextSpan(null, null, editable.substring(pos, start)))
                // a mention edited by hand is no longer a mention: its text stays as plain text
                if (editable.substring(start, end) == span.showText) list.add(span)
                else list.add(CommTextSpan(null, null, editable.substring(start, end)))
                pos = end
            }
            if (pos < editable.length) list.add(CommTextSpan(null, null, editable.substring(pos)))
            return list
        }
}
