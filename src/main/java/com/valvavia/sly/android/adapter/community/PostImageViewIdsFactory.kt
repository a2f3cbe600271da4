/*
 * Keeps a private ActionCallback built from a lambda whose result is an array of six image view
 * ids from the single, double and three-image layouts.
 */
package com.valvavia.sly.android.adapter.community

import com.valvavia.sly.android.R
import callbacks.ActionCallback

private var imageIdsLambda = ActionCallback {
    arrayOf(
        R.id.iv_single_one,
        R.id.iv_double_left,
        R.id.iv_double_right,
        R.id.iv_three_left,
        R.id.iv_three_top,
        R.id.iv_three_down
    )
}
