/*
 * Tooltip-style popup that shows a text and an arrow whose start margin is set by the caller.
 * showAttachPopup displays it through an XPopup builder with no shadow, using arrowTop as the
 * vertical offset. minW and maxW default to -1, which means no minimum text width and the
 * superclass's maximum width.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.annotation.SuppressLint
import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valvavia.sly.android.R

/**
 * Lint requires a constructor taking (Context, AttributeSet); this view only takes custom
 * arguments, so the warning is suppressed.
 */
@SuppressLint("ViewConstructor")
class SimpleAttachPopup(
    private val hostActivity: Activity,
    private val des: CharSequence,
    private val arrowStart: Int = 0,
    private val arrowTop: Int = 0,
    private val minW: Int = -1,
    private val maxW: Int = -1
) :
    BasePositionPopupView(hostActivity) {

    /**
     * arrowTop is used as the whole popup's Y offset, not as a margin on the arrow.
     */
    fun showAttachPopup() {
        XPopup.Builder(hostActivity)
            .hasShadowBg(false)
            .offsetY(arrowTop)
            .asCustom(this)
            .show()
    }

    override fun getImplLayoutId(): Int = R.layout.popup_simple_attach

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.attach_des)?.apply {
            // Only positive values are applied, so the default -1 leaves the text width to the
            // layout.
            if (minW > 0) {
                setMinimumWidth(minW)
            }
            setText(des)
        }
        findViewById<ImageView>(R.id.attach_arrow)?.apply {
            val params = layoutParams
            // The margin is only changed when the arrow sits in a FrameLayout. Assigning
            // layoutParams back makes the view apply the new margin.
            if (params is FrameLayout.LayoutParams) {
                params.setMarginStart(arrowStart)
                layoutParams = params
            }
        }
    }

    override fun getMaxWidth(): Int {
        // Zero or negative values fall back to the superclass's maximum width.
        if (maxW <= 0) {
            return super.getMaxWidth()
        }
        return maxW
    }
}
