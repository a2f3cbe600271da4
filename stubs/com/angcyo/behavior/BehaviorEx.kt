// Stand-in for angcyo's behavior library (com.angcyo.behavior, not served by the registry): the View size extensions
// the app calls.
package com.angcyo.behavior

import android.view.View
import android.view.ViewGroup

/** Sets the layout width in pixels and lays the view out again. */
fun View.setWidth(width: Int) {
    val params = layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.width = width
    layoutParams = params
}

/** Sets the layout height in pixels and lays the view out again. */
fun View.setHeight(height: Int) {
    val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
    params.height = height
    layoutParams = params
}
