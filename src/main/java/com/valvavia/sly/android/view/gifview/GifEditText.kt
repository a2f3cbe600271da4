/*
 * An EditText that keeps GifImageSpan drawables animating. The drawables of spans in the current
 * text report to this view, and each frame invalidation becomes a span update. setText detaches
 * the drawables and GifTextWatcher spans of the old text, attaches those of new spannable text,
 * and lays one GifTextWatcher span across it. gifSpans holds the spans last attached, so
 * invalidateDrawable can tell span drawables from others. The constructors also register a
 * GifTextWatcher as a text listener.
 */
package com.valvavia.sly.android.view.gifview

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText

class GifEditText : AppCompatEditText {

    constructor(context: Context) : super(context) {
        addGifWatcher()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addGifWatcher()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    ) {
        addGifWatcher()
    }

    /**
     * Snapshot taken at the last setText with spannable text; spans added later by editing are
     * missing until the next such call.
     */
    private var gifSpans = mutableListOf<GifImageSpan>().toTypedArray()
    private var gifWatcher: GifTextWatcher? = null

    /**
     * Compares each span's drawable with ==; if several spans share a drawable, the last one wins.
     */
    private fun findGifSpan(drawable: Drawable?): GifImageSpan? {
        var gifSp: GifImageSpan? = null
        gifSpans.forEach {
            if (it.drawable == drawable) {
                gifSp = it
            }
        }
        return gifSp
    }

    private fun addGifWatcher() {
        gifWatcher = GifTextWatcher(this)
        addTextChangedListener(gifWatcher)
    }

    override fun invalidateDrawable(drawable: Drawable) {
        val gifSpan = findGifSpan(drawable)
        if (gifSpan != null) {
            val editable = getText()
            if (editable != null && editable.isNotEmpty()) {
                val start = editable.getSpanStart(gifSpan)
                val end = editable.getSpanEnd(gifSpan)
                val spanFlags = editable.getSpanFlags(gifSpan)

                // A negative position means the span is no longer in the text, so it is left
                // alone.
                if (start >= 0 && end >= 0) {
                    // Removing the span and setting it again at the same range and flags makes the
                    // editable report a span change, so the text redraws with the drawable's new
                    // frame.
                    editable.removeSpan(gifSpan)
                    editable.setSpan(gifSpan, start, end, spanFlags)
                }
            }
        } else {
            super.invalidateDrawable(drawable)
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        val old = getText()
        if (old != null) {
            // Clearing the old drawables' callbacks stops them from invalidating this view once
            // their text is replaced.
            old.getSpans(0, old.length, GifImageSpan::class.java).forEach { span ->
                span.drawable.callback = null
            }
            old.getSpans(0, old.length, GifTextWatcher::class.java).forEach { watcher ->
                old.removeSpan(watcher)
            }
        }

        if (!TextUtils.isEmpty(text) && text is Spannable) {
            gifSpans = text.getSpans(0, text.length, GifImageSpan::class.java)
            gifSpans.forEach { span ->
                span.drawable.callback = this
            }

            // Existing watcher spans are removed first, so the text ends up with only this view's
            // watcher.
            text.getSpans(0, text.length, GifTextWatcher::class.java).forEach { watcher ->
                text.removeSpan(watcher)
            }

            if (gifWatcher == null) {
                gifWatcher = GifTextWatcher(this)
            }
            // INCLUSIVE_INCLUSIVE lets the watcher span grow with text typed at either end;
            // priority 100 orders it ahead of lower-priority spans.
            text.setSpan(gifWatcher, 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE or (100 shl Spanned.SPAN_PRIORITY_SHIFT))
        }
        super.setText(text, type)
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun clearCachedViews() {
        viewCache.clear()
    }

    /**
     * Caches found views by id; a missing view is not cached, so it is searched again on the next
     * call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (null == view) {
            view = findViewById(id)
            if (null != view) {
                viewCache[id] = view
            }
        }
        return view
    }
}
