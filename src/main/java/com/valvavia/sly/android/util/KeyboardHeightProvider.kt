/*
 * Measures the soft keyboard with an invisible popup that resizes when the input method opens.
 * Each global layout of the popup's content calls checkKeyboardHeight, and that method asks
 * getKeyboardHeight how far the visible frame's bottom has risen. The listener is told only when
 * the height differs from the last reported one. The popup is shown after the decor view is laid
 * out. For a FragmentActivity, ON_DESTROY removes the layout listener and dismisses the popup.
 */
package com.valvavia.sly.android.util

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class KeyboardHeightProvider(
    activity: Activity,
    listener: KeyboardHeightListener? = null
) : PopupWindow(activity) {

    private var previousHeight = 0
    private var maxBottom = 0

    init {
        val contentLayout = LinearLayout(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }

        // 创建 lambda 监听器，并将其存储为单独变量，以便后续移除
        val onLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            checkKeyboardHeight(contentLayout, listener)
        }

        contentLayout.viewTreeObserver.addOnGlobalLayoutListener(onLayoutListener)

        setContentView(contentLayout)
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = INPUT_METHOD_NEEDED
        // Zero width keeps the popup invisible, while full height and ADJUST_RESIZE let its window
        // shrink above the keyboard.
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val rootView = activity.window.decorView
        // Posting delays the show until the decor view is attached, because showAtLocation needs
        // its window token.
        rootView.post { showAtParent(rootView) }

        if (activity is FragmentActivity) {
            activity.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (Lifecycle.Event.ON_DESTROY == event) {
                        // 移除监听器
                        contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(onLayoutListener)
                        // 关闭弹窗
                        dismiss()
                    }
                }
            })
        }
    }

    private fun checkKeyboardHeight(parentLayout: LinearLayout, listener: KeyboardHeightListener?) {
        val height = getKeyboardHeight(parentLayout)
        if (previousHeight != height) {
            listener?.onKeyboardHeightChanged(height)
            previousHeight = height
        }
    }

    fun getKeyboardHeight(parentLayout: View): Int {
        val r = Rect()
        parentLayout.getWindowVisibleDisplayFrame(r)
        val bottom = r.bottom
        if (bottom > maxBottom) {
            maxBottom = bottom
        }
        // maxBottom only grows, so the first call returns 0 and sets the baseline; e.g. bottoms
        // 2340, then 1500 with keyboard, then 2340 give 0, 840, 0.
        return maxBottom - bottom
    }

    private fun showAtParent(parentView: View) {
        showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
    }
}
