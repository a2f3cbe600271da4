/*
 * Turns stored emoji image names into bracket tags, finds bracket tags in chat text and loads
 * emoji images into views. Stored names look like "[name.ext]": isFaceImageName decides which
 * strings qualify, toFaceName and convertFaceText drop the extension for display, and loadFace
 * appends the stored name to a host read from shared preferences.
 */
package com.valvavia.sly.android.helper

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SPStaticUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.common.GifLoaderUtil

object ChatFaceHelper {

    /** The helper itself, for callers that reach it through an instance. */
    val instance: ChatFaceHelper
        get() = this

    /**
     * 获取表情图片网络路径
     */
    val faceUrlHost: String? by lazy {
        // Read once on first access and then cached, so later changes to the "emoji_face_host"
        // preference are not seen by this object.
        SPStaticUtils.getString("emoji_face_host")
    }

    /**
     * Keeps the text before the first dot and closes it with "]", so "[smile.png]" becomes
     * "[smile]"; a name without a dot comes back unchanged.
     */
    fun toFaceName(faceImgName: String): String {
        return if (faceImgName.contains(".")) {
            String.format("%s]", faceImgName.split(".")[0])
        } else faceImgName
    }

    /**
     *  查找所有表情[xxx]
     */
    fun findFaceTags(content: CharSequence): List<Triple<String, Int, Int>> {
        val result = arrayListOf<Triple<String, Int, Int>>()
        val mask = BooleanArray(content.length)
        var startTag = 0
        var endTag = 0

        // Each '[' clears the mask and marks only its own index, so a ']' closes the most recent
        // '['; ranges are start-inclusive, end-exclusive. Example: "hi[smile]x[ok]" gives
        // ("[smile]", 2, 9) and ("[ok]", 10, 14), while "[a[b]" gives only ("[b]", 2, 5).
        content.forEachIndexed { index, c ->
            when {
                c == '[' -> {
                    startTag = endTag
                    mask.fill(false)
                    startTag++
                    if (startTag == endTag + 1) {
                        mask[index] = true
                    }
                }
                c == ']' -> {
                    // A second ']' after a match pushes endTag past startTag, so it is ignored
                    // until the next '[' realigns the counters.
                    endTag++
                    if (endTag == startTag) {
                        val startIndex = mask.indexOfFirst { it }
                        if (startIndex >= 0) {
                            val text = content.subSequence(startIndex, index + 1).toString()
                            result.add(Triple(text, startIndex, index + 1))
                            mask[startIndex] = false
                        }
                    }
                }
            }
        }
        return result
    }

    fun convertFaceText(text: CharSequence?): CharSequence? {
        return if (text.isNullOrEmpty()) text else {
            // Null, empty and non-qualifying text pass through as given.
            if (isFaceImageName(text.toString())) toFaceName(text.toString()) else text
        }
    }

    fun isFaceImageName(name: String?): Boolean {
        return !name.isNullOrEmpty() && name.startsWith("[") && name.endsWith("]") && (name.contains(".png") || name.contains(
            ".gif"
        ) || name.contains(".webp"))
    }

    fun loadFace(context: Context, faceImgName: String, target: ImageView?) {
        target ?: return

        target.visibility = View.VISIBLE
        GifLoaderUtil.loadImage(
            context,
            "${faceUrlHost}${faceImgName}",
            R.mipmap.place_holder,
            R.drawable.ic_face_load_error,
            target
        )
    }
}
