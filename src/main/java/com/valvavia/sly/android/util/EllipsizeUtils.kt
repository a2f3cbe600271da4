/*
 * Shortens long text for display, counting any char above code 255 as two width units.
 */
package com.valvavia.sly.android.util

class EllipsizeUtils {
    companion object {
        /**
         * 执行字符串超长截取
         */
        fun String.ellipsize(maxLength: Int): String {
            // Half the width is compared, so "abcdefgh" (width 8) against 4 becomes "abcde...".
            return if (displayWidth(this) / 2 >= maxLength) {
                "${this.substring(0, minOf(5, this.length))}..."
            } else {
                this
            }
        }

        /**
         * 显示宽度
         */
        fun displayWidth(text: String): Int {
            var displayWidth = 0
            text.forEach { displayWidth += if (it.toInt() > 255) 2 else 1 }
            return displayWidth
        }
    }

}
