package callback

import android.content.res.Configuration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Holds callbacks for configuration changes (font, density, smallest width, night mode) and for
 * the end of the app's screens; see ConfigChangeDispatcher.
 */
interface CallbackHolder {

    /** What a holder tells its callbacks; each overrides what it needs. */
    interface Callback {
        fun onConfigurationChanged(newConfig: Configuration) {}

        fun onDensityOrFontChanged() {}

        fun onSmallestScreenWidthChanged() {}

        fun onUiModeChanged(night: Boolean) {}

        fun onDestroy() {}
    }

    fun notifyDestroy()

    fun onConfigurationChanged(newConfig: Configuration)

    fun addCallback(listener: Callback)

    fun removeCallback(listener: Callback)

    /** Adds [any] (when it is a [Callback]) for as long as the owner lives. */
    fun bind(owner: LifecycleOwner, any: Any?) {
        bind(owner.lifecycle, any)
    }

    fun bind(lifecycle: Lifecycle, any: Any?) {
        val callback = any as? Callback ?: return
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        addCallback(callback)
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    removeCallback(callback)
                }
            }
        })
    }
}
