/*
 * Runs once, on the first layout of a sort-option list view. It raises the sort indicator to state
 * 1 and marks as selected the option whose label equals the current sort text. It then resets the
 * indicator at once if the view is already off-window, or leaves that reset to an
 * AttachStateListener.
 */
package com.valvavia.sly.android.activity.society

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R

class LayoutChangeListener(val activity: SocietyMainActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // The listener removes itself first, so later relayouts neither repeat this work nor stack
        // extra attach listeners.
        view.removeOnLayoutChangeListener(this)
        SocietyMainActivity.getBinding(activity)?.societyPostSort?.setIndicatorState(1)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        // Mark the entry whose label matches the current sort text as selected
        recyclerView?.children?.forEach {
            val textView = it.findViewById<TextView>(R.id.tv_text)
            val currentText = textView.text
            val selected = SocietyMainActivity.getBinding(activity)?.societyPostSort?.text
            textView.isSelected = TextUtils.equals(currentText, selected)

        }

        if (!ViewCompat.isAttachedToWindow(view)) {
            SocietyMainActivity.getBinding(activity)?.societyPostSort?.setIndicatorState(0)
            return
        }
        // Reset the indicator once the view is detached
        view.addOnAttachStateChangeListener(AttachStateListener(view, activity))
    }
}
