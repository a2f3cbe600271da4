/*
 * Watches configuration changes and turns each one into a set of finer callbacks for registered
 * listeners. It stores the font scale, density, smallest width and night-mode bits read from the
 * context at construction. On every onConfigurationChanged it forwards the raw configuration,
 * compares the new values with the stored ones, fires the matching callbacks and then updates the
 * stored values. Each pass iterates a snapshot of the listener list, so callbacks may add or
 * remove listeners while a dispatch is running.
 */
package com.valvavia.sly.android.controller

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StyleRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import callback.CallbackHolder
import com.valvavia.sly.android.R

/**
 * 将配置变化（字体、密度、最小宽度、深色模式）分发给已注册的回调
 */
class ConfigChangeDispatcher(val context: Context) : CallbackHolder {
    /**
     * Plain list with no de-duplication, so a listener added twice is called twice per event.
     */
    val listeners = arrayListOf<CallbackHolder.Callback>()
    private val configuration = Configuration()
    private var fontScale = 0f
    private var densityDpi = 0
    private var smallestScreenWidthDp = 0
    private var uiMode = 0

    init {
        val configuration = context.resources.configuration
        fontScale = configuration.fontScale
        densityDpi = configuration.densityDpi
        smallestScreenWidthDp = configuration.smallestScreenWidthDp
        // Only the night bits are kept, so a change in the UI mode type alone never counts as a
        // night-mode change.
        uiMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    }

    override fun notifyDestroy() {
        // The contains check skips listeners removed by an earlier onDestroy in the same pass.
        listeners.toList().forEach {
            if (listeners.contains(it)) {
                it.onDestroy()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Listeners added during this dispatch are not in the snapshot and wait for the next
        // change; removed ones fail the contains checks below.
        val snapshot = listeners.toList()
        snapshot.forEach {
            if (listeners.contains(it)) {
                it.onConfigurationChanged(newConfig)
            }
        }
        val newFontScale = newConfig.fontScale
        val newDensityDpi = newConfig.densityDpi
        val newUiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val uiModeChanged = newUiMode != uiMode
        // A night-mode switch alone also fires onDensityOrFontChanged, but uiMode is stored only
        // in the block further down.
        if (newDensityDpi != densityDpi
            || newFontScale != fontScale
            || uiModeChanged//仅深色模式变化时也一并通知
        ) {
            snapshot.forEach {
                if (listeners.contains(it)) {
                    it.onDensityOrFontChanged()
                }
            }
            densityDpi = newDensityDpi
            fontScale = newFontScale
        }
        val newSmallestScreenWidthDp = newConfig.smallestScreenWidthDp
        // The new width is stored before notifying, unlike density and font, which are stored
        // after.
        if(newSmallestScreenWidthDp != smallestScreenWidthDp) {
            smallestScreenWidthDp = newSmallestScreenWidthDp
            snapshot.forEach {
                if (listeners.contains(it)) {
                    it.onSmallestScreenWidthChanged()
                }
            }
        }
        if (uiModeChanged) {
            uiMode = newUiMode
            // For example, night bits equal to UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED both
            // give false.
            val night = newUiMode == Configuration.UI_MODE_NIGHT_YES
            snapshot.forEach {
                if (listeners.contains(it)) {
                    it.onUiModeChanged(night)
                }
            }
        }
    }

    override fun bind(owner: LifecycleOwner, any: Any?) = super<CallbackHolder>.bind(owner, any)

    override fun bind(lifecycle: Lifecycle, any: Any?) = super<CallbackHolder>.bind(lifecycle, any)

    override fun addCallback(listener: CallbackHolder.Callback) {
        listeners.add(listener)
    }

    @StyleRes
    fun Context.themeRes(): Int {
        return R.style.AppTheme
    }

    override fun removeCallback(listener: CallbackHolder.Callback) {
        listeners.remove(listener)
    }
}
