package com.valvavia.sly.android.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * The lists' load-more footer: a line of text that says it is loading, or that nothing more is
 * left once the list says so.
 */
class BallPulseFooterWithText @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : SimpleComponent(context!!, attrs, 0), RefreshFooter {

    private val textView = TextView(getContext()).apply {
        gravity = Gravity.CENTER
        text = LOADING
    }

    init {
        val padding = (resources.displayMetrics.density * 12).toInt()
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_IN_PARENT)
        })
        setPadding(0, padding, 0, padding)
    }

    /** Sets how the footer moves with the list (SmartRefresh's spinner style). */
    fun setSpinnerStyle(style: SpinnerStyle): BallPulseFooterWithText {
        mSpinnerStyle = style
        return this
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        textView.text = if (noMoreData) NO_MORE else LOADING
        return true
    }

    companion object {
        private const val LOADING = "加载中..."
        private const val NO_MORE = "没有更多了"
    }
}
