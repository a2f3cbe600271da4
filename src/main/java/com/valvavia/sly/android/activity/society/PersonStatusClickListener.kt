/*
 * Flips the bound view's checked state on each single click, then runs the callback so the other
 * option of the pair can be brought in line.
 */
package com.valvavia.sly.android.activity.society

import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import listeners.ViewClickListener

class PersonStatusClickListener(
    private val checkedView: AppCompatCheckedTextView,
    private val onToggled: Runnable
) : ViewClickListener() {
    override fun onSingleClick(v: View?) {
        checkedView.isChecked = !checkedView.isChecked
        onToggled.run()
    }

}
