package com.valvavia.sly.android.view.photoview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager for zoomable pages: a multi-touch gesture that confuses ViewPager's pointer
 * bookkeeping is dropped instead of crashing, and swiping can be turned off (setM_bSwip).
 */
class ViewPagerFixed @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var m_bSwip = true

    fun setM_bSwip(swip: Boolean) {
        m_bSwip = swip
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (!m_bSwip) false else try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (!m_bSwip) false else try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
