/*
 * A TextView that shows animated GifImageSpans and plays them only while attached to a window.
 * setText moves the drawable callbacks and the GifTextWatcher span from the old text to the new
 * one, records the new GifImageSpans in gifSpans, and always stores the text as editable.
 * invalidateDrawable relies on that editable text to set a span again whenever its drawable
 * changes frame. setGifPlaying starts or stops every recorded span whose drawable is a
 * GifDrawable, and the attach and detach callbacks call it.
 */
package com.valvavia.sly.android.view.gifview

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import pl.droidsonroids.gif.GifDrawable

class GifTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        addGifWatcher()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addGifWatcher()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        addGifWatcher()
    }

    /**
     * Spans recorded at the last setText with non-empty spannable text; used by both frame
     * invalidation and play control.
     */
    private var gifSpans = mutableListOf<GifImageSpan>().toTypedArray()
    private var gifWatcher: GifTextWatcher? = null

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

    /**
     * Sets the Gif playing status
     *
     * @param isPlaying True if you want Gif to start playing; false if stop
     */
    fun setGifPlaying(isPlaying: Boolean) {
        // Spans whose drawable is not a GifDrawable are skipped, and an empty array does nothing.
        if (gifSpans.isNotEmpty()) {
            gifSpans.forEach {
                if (it.drawable is GifDrawable) {
                    if (isPlaying) (it.drawable as GifDrawable).start()
                    else (it.drawable as GifDrawable).stop()
                }
            }
        }
    }

    override fun invalidateDrawable(drawable: Drawable) {
        val gifSpan = findGifSpan(drawable)
        if (gifSpan != null) {
            val editable = getText()
            // setText stores text as EDITABLE, so this check passes for any non-empty text; empty
            // text is skipped.
            if (!TextUtils.isEmpty(editable) && editable is Editable) {
                val start = editable.getSpanStart(gifSpan)
                val end = editable.getSpanEnd(gifSpan)
                val spanFlags = editable.getSpanFlags(gifSpan)

                // Removing the span and setting it again at the same range and flags reports a
                // span change, so the text redraws with the new frame.
                editable.removeSpan(gifSpan)
                editable.setSpan(gifSpan, start, end, spanFlags)
            }
        } else {
            // Drawables that belong to no recorded span get the default handling.
            super.invalidateDrawable(drawable)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the GIFs on attach; the detach handler stops them, so they don't animate while
        // the view is off its window.
        setGifPlaying(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setGifPlaying(false)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        val old = getText()
        // Old text is cleaned only when it is non-empty and spannable; otherwise there are no
        // spans to detach.
        if (!TextUtils.isEmpty(old) && old is Spannable) {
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

            text.getSpans(0, text.length, GifTextWatcher::class.java).forEach { watcher ->
                text.removeSpan(watcher)
            }

            if (gifWatcher == null) {
                gifWatcher = GifTextWatcher(this)
            }
            // INCLUSIVE_INCLUSIVE lets the watcher span grow with text added at either end, and
            // priority 100 orders it ahead of lower-priority spans.
            text.setSpan(
                    gifWatcher,
                    0,
                    text.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE or (100 shl Spanned.SPAN_PRIORITY_SHIFT)
            )
        }
        // The type argument is ignored; forcing EDITABLE keeps getText() an Editable, which
        // invalidateDrawable needs.
        super.setText(text, TextView.BufferType.EDITABLE)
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
