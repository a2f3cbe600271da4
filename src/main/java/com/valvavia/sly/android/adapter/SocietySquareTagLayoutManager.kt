/*
 * Horizontal linear layout that refuses horizontal scrolling, so tags beyond the row's width
 * cannot be scrolled into view.
 */
package com.valvavia.sly.android.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class SocietySquareTagLayoutManager(context: Context?) : LinearLayoutManager(context, HORIZONTAL, false) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
