/*
 * Resets the post-sort indicator to state 0 when the anchor view leaves its window, and
 * unregisters itself first so the reset happens once per registration.
 */
package com.valvavia.sly.android.activity.society

import android.view.View

class AttachStateListener(
    private val anchorView: View,
    private val activity: SocietyMainActivity,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) = Unit

    override fun onViewDetachedFromWindow(view: View) {
        anchorView.removeOnAttachStateChangeListener(this)
        SocietyMainActivity.getBinding(activity)?.societyPostSort?.setIndicatorState(0)
    }
}
