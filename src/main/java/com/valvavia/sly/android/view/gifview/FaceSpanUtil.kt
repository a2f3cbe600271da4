/*
 * Turns face names into animated image spans inside a TextView or EditText. Each face is written
 * into the text as a bracketed tag. Once its GIF loads from the face host, a GifImageSpan covers
 * the tag's range and the view's text is reset. appendGifText inserts one new tag at the cursor,
 * while parseGifText rescans the existing text for tags, drops older GifImageSpans and loads each
 * face again. Neither shows images when the host is null or empty, and spans are placed only
 * inside the load callbacks.
 */
package com.valvavia.sly.android.view.gifview

import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.common.GifLoaderUtil
import com.valvavia.sly.android.helper.ChatFaceHelper

class FaceSpanUtil {

    companion object {

        /**
         * Converted from dp to pixels on first use and then reused; the 4 dp gap insets each
         * face's bounds from the top-left.
         */
        private val FACE_SPACE_SIZE by lazy {
            SizeUtils.dp2px(4f)
        }
        private val FACE_SIZE_NORMAL by lazy {
            SizeUtils.dp2px(62f)
        }
        val FACE_SIZE_SMALL by lazy {
            SizeUtils.dp2px(28f)
        }

        /**
         * 添加表情到 EditText 或者 TextView
         */
        fun appendGifText(
            spannableString: SpannableStringBuilder,
            targetView: TextView,
            faceUrl: String
        ) {
            val realUrl = "[$faceUrl]"
            // A negative selection start means there is no cursor, so the tag is appended: with
            // text "ab", the tag starts at 2 and ends at 2 plus the tag's length.
            val insertStart = targetView.selectionStart.let { if (it < 0) spannableString.length else it }
            val endIndex = insertStart + realUrl.length

            // The tag is inserted even when the host is empty, so the text keeps the bracketed
            // name whether or not an image is shown.
            spannableString.insert(insertStart, realUrl)

            val loadUrl = ChatFaceHelper.faceUrlHost + faceUrl

            val host = ChatFaceHelper.faceUrlHost
            if (!host.isNullOrEmpty()) {
                GifLoaderUtil.load(
                    targetView.context,
                    loadUrl
                ) {
                    if (it != null) {
                        // Bounds run from 4 dp to 4 dp + 62 dp on each axis, a square image offset
                        // by the gap.
                        val rect = Rect(
                            FACE_SPACE_SIZE,
                            FACE_SPACE_SIZE,
                            FACE_SPACE_SIZE + FACE_SIZE_NORMAL,
                            FACE_SPACE_SIZE + FACE_SIZE_NORMAL
                        )
                        it.bounds = rect

                        val span = GifImageSpan(it)
                        // The span covers exactly the inserted tag, and EXCLUSIVE_EXCLUSIVE keeps
                        // text typed at either edge out of it.
                        spannableString.setSpan(span, insertStart, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        targetView.text = spannableString
                        if (targetView is EditText) {
                            // Puts the cursor at the end of the whole text, not just after the new
                            // tag.
                            targetView.setSelection(spannableString.length)
                        }
                    }
                }
            }
        }

        /** Shows the face marks of the text the view already holds as faces. */
        fun setFaceText(targetView: TextView) = parseGifText(targetView)

        /**
         * 解析文本中的 Gif 表情标记
         *
         * @param targetView 目标文本
         * */
        fun parseGifText(targetView: TextView, faceSize: Int = FACE_SIZE_NORMAL) {
            val value = targetView.text

            val host = ChatFaceHelper.faceUrlHost
            if (host.isNullOrEmpty()) {
                return
            }

            // Each found tag gives its text and its start and end indices, which become the span
            // range.
            val faces = ChatFaceHelper.findFaceTags(value)
            if (faces.isNotEmpty()) {
                val spannableString = SpannableStringBuilder(value)

                // Old GifImageSpans are removed first, so a reparse does not stack a second span
                // over the same tag.
                val oldSpans = spannableString.getSpans(0, spannableString.length, GifImageSpan::class.java)
                oldSpans.forEach {
                    spannableString.removeSpan(it)
                }

                faces.forEach {
                    val first = it.first
                    val startIndex = it.second
                    val endIndex = it.third

                    // Only tags that pass isFaceImageName are loaded; the others stay as plain
                    // text.
                    if (ChatFaceHelper.isFaceImageName(it.first)) {
                        // Strips every bracket, so "[smile]" becomes "smile" before it is joined
                        // to the host.
                        val realName = first.replace("[", "")
                            .replace("]", "")

                        val loadUrl = ChatFaceHelper.faceUrlHost + realName
                        // Each face loads on its own, and every callback sets the view's text to
                        // the same shared builder, so spans from earlier loads stay in place as
                        // later ones arrive.
                        GifLoaderUtil.load(targetView.context, loadUrl) {

                            if (null != it) {
                                val rect = Rect(
                                    FACE_SPACE_SIZE,
                                    FACE_SPACE_SIZE,
                                    FACE_SPACE_SIZE + faceSize,
                                    FACE_SPACE_SIZE + faceSize
                                )
                                it.bounds = rect

                                val span = GifImageSpan(it)
                                spannableString.setSpan(
                                    span,
                                    startIndex,
                                    endIndex,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )

                                targetView.text = spannableString
                            } else {
                                // On a failed load the text is still reset, so the copy without
                                // the old spans is shown.
                                targetView.text = spannableString
                            }

                        }
                    }
                }
            }
        }
    }

}
