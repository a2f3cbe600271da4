/*
 * Checks under Robolectric that the layout asks its parent not to intercept a drag only when the
 * drag runs mainly along the layout's orientation attribute. Each case builds a fresh activity and
 * layout, nests the layout in a recording parent, feeds one down event and one move event straight
 * to onInterceptTouchEvent, and returns what the parent was last told.
 */
package com.valvavia.sly.android.view

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FixDragLayoutTest {

    /** A parent that records whether its child asked it not to intercept the gesture. */
    private class Parent(activity: Activity) : FrameLayout(activity) {
        var disallowed = false
        /**
         * Stores only the last value and does not call super, so the request goes no higher than
         * this parent.
         */
        override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            disallowed = disallowIntercept
        }
    }

    private fun drag(orientation: String, dx: Float, dy: Float): Boolean {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.orientation, orientation).build()
        val layout = FixDragLayout(activity, attrs)
        val parent = Parent(activity)
        parent.addView(layout)
        val slop = ViewConfiguration.get(activity).scaledTouchSlop
        val t = SystemClock.uptimeMillis()
        layout.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        // The move is measured in touch slops so it scales with the device: dx = 3f, dy = 1f moves
        // 3 × slop right and 1 × slop down from (100, 100).
        layout.onInterceptTouchEvent(
            MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100f + dx * slop, 100f + dy * slop, 0)
        )
        return parent.disallowed
    }

    @Test
    fun horizontalLayoutKeepsHorizontalDragsFromItsParent() {
        assertTrue(drag("horizontal", 3f, 1f))
        assertFalse(drag("horizontal", 1f, 3f))
    }

    @Test
    fun verticalLayoutKeepsVerticalDragsFromItsParent() {
        assertTrue(drag("vertical", 1f, 3f))
        assertFalse(drag("vertical", 3f, 1f))
    }
}
