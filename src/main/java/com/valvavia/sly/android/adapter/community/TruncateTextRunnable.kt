/*
 * Shortens a TextView to its maxLines limit and inserts "..." where its ellipsize mode places it,
 * then runs FaceSpanUtil.parseGifText at small size, whether or not any cutting happened. It reads
 * textView.layout, so it needs the view to be laid out first.
 */
package com.valvavia.sly.android.adapter.community

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.valvavia.sly.android.view.gifview.FaceSpanUtil

class TruncateTextRunnable(private val view: View, private val textView: TextView) : Runnable {
    override fun run() {
        // Cut the text to the last visible line by hand, then re-apply the emoji spans
        if (textView.lineCount > textView.maxLines) {
            // realEnd is the character offset just past the last allowed line; e.g. maxLines 3
            // reads the end of line index 2.
            val realEnd = textView.layout.getLineEnd(textView.maxLines - 1)
            val content = textView.text
            var symbol: String
            var subContent: CharSequence
            try {
                // Drops two characters to make room for the ellipsis; if realEnd is below 2,
                // subSequence throws and the catch keeps the full text with no ellipsis.
                val end = realEnd - 2
                subContent = content.subSequence(0, end)
                symbol = "..."
            } catch (e: Exception) {
                subContent = textView.text
                symbol = ""
            }
            when (textView.ellipsize) {
                TextUtils.TruncateAt.START -> {
                    textView.text = symbol
                    textView.append(subContent)
                }
                TextUtils.TruncateAt.MIDDLE -> {
                    // MIDDLE splits the kept text at its halfway index; e.g. 10 characters give
                    // halves 0 to 5 and 5 to 10 with the ellipsis between.
                    textView.text = subContent.subSequence(0, subContent.length / 2)
                    textView.append(symbol)
                    textView.append(subContent.subSequence(subContent.length / 2, subContent.length))
                }
                else -> {
                    // END and any other mode, including null, put the ellipsis last.
                    textView.text = subContent
                    textView.append(symbol)
                }
            }
        }
        FaceSpanUtil.parseGifText(textView, FaceSpanUtil.FACE_SIZE_SMALL)
    }

}
