/*
 * Binds each virtual key to one toolbar row. The row's first TextView shows labelOne, or the
 * keyboard text for primaryCode when labelOne is empty. The adapter's public size and alpha
 * settings are applied to that label and row. Touching a row reports down, and up or cancel, to
 * the listener together with that key. The settings are read at bind time, so a change reaches
 * only the rows bound after it.
 */
package com.valvavia.sly.android.sdk.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.sdk.bean.VirtualKey
import com.valvavia.sly.android.sdk.util.AppUtils
import com.valvavia.sly.android.sdk.view.VirtualToolbarView

/** The toolbar's key list: one label per key (item_toolbar_view) that reports press and release to the toolbar's listener. */
class ToolbarAdapter(
    layoutResId: Int,
    data: List<VirtualKey>?,
    private val isShowImg: Boolean,
    private val listener: VirtualToolbarView.OnTouchKeyListener?
) : BaseQuickAdapter<VirtualKey, BaseViewHolder>(layoutResId, data?.toMutableList()) {
    /**
     * Opacity in percent: 100 draws the row fully opaque, and 50 draws it at alpha 0.5.
     */
    var viewAlpha = 100
    var textSizeOne = 0
    var textSizeTwo = 0
    var viewSize = 0

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder, item: VirtualKey) {
        val root = holder.itemView as LinearLayout
        // If the first child is not a TextView, a new one is added, so every row ends up with a
        // label.
        val label = root.getChildAt(0) as? TextView ?: TextView(context).also { root.addView(it) }
        label.text = if (!item.labelOne.isNullOrEmpty()) item.labelOne else AppUtils.getKeyboardText(item.primaryCode)
        // A size of 0 or less keeps the layout's text size; a positive value is set through
        // TextView.textSize, in sp.
        if (textSizeOne > 0) label.textSize = textSizeOne.toFloat()
        if (viewSize > 0) label.minimumHeight = viewSize
        root.alpha = viewAlpha / 100f
        root.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> listener?.onActionDown(item)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener?.onActionUp(item)
            }
            // Returning true consumes the gesture, so the later move and up events keep coming to
            // this row.
            true
        }
    }
}
