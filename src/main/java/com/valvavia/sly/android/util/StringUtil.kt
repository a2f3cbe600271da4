package com.valvavia.sly.android.util

/**
 * String helpers the stdlib lacks.
 */
object StringUtil {
    /** Replaces the last [old] in [text] with [new]; the text as is when [old] is absent. */
    fun replaceLast(text: String?, old: String, new: String): String {
        val source = text ?: return ""
        val index = source.lastIndexOf(old)
        if (index < 0) {
            return source
        }
        return source.substring(0, index) + new + source.substring(index + old.length)
    }
}
