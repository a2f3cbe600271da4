package listeners

import android.os.SystemClock
import android.view.View

/**
 * A click listener that drops a click coming within minInterval ms (default [MIN_CLICK_INTERVAL]) of the one before
 * it. An accepted click goes to the hook the subclass overrides (onViewClick, onFastClick,
 * onSingleClick, onDebouncedClick or onViewClicked); a subclass that overrides onClick takes every click itself.
 */
abstract class ViewClickListener(private val minInterval: Long = MIN_CLICK_INTERVAL) : View.OnClickListener, ClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < minInterval) {
            return
        }
        lastClickTime = now
        onViewClick(v)
        onFastClick(v)
        onSingleClick(v)
        onDebouncedClick(v)
        onViewClicked(v)
    }

    open fun onViewClick(v: View?) {}

    open fun onFastClick(v: View?) {}

    open fun onSingleClick(v: View?) {}

    open fun onDebouncedClick(v: View?) {}

    open fun onViewClicked(v: View?) {}

    companion object {
        const val MIN_CLICK_INTERVAL = 500L
    }
}
