package com.valvavia.sly.android.util

import android.text.Html

/**
 * Plain text of rich (HTML) post text, for measuring and short previews.
 */
object TextConverter {
    @Suppress("DEPRECATION")
    fun convert(text: String?): String = Html.fromHtml(text ?: "").toString().trim()
}
