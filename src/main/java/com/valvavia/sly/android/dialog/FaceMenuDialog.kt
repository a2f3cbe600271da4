/*
 * Shows the image at path in a focusable 120dp square popup, white with 8dp padding, placed over a
 * cell view; each show call builds a new popup.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.common.GlideImageLoader

/** A long-pressed face shown large just above its cell; a tap outside closes it. */
class FaceMenuDialog(private val context: Context) {

    fun show(itemView: View, path: String) {
        val size = SizeUtils.dp2px(120f)
        val image = ImageView(context).apply {
            setBackgroundColor(Color.WHITE)
            val pad = SizeUtils.dp2px(8f)
            setPadding(pad, pad, pad, pad)
        }
        GlideImageLoader.getInstance().display(context, path, image)
        PopupWindow(image, size, size, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            // The x offset centres the square on the cell, and y = -(cell height + size) lifts it
            // from below the cell so its bottom meets the cell's top.
            showAsDropDown(itemView, (itemView.width - size) / 2, -(itemView.height + size))
        }
    }
}
