package com.valvavia.sly.android.util

import android.graphics.Bitmap

/** A share button was tapped: share the picture to that target. */
interface ShareListener {
    fun onShare(shareType: ShareType, bitmap: Bitmap)
}
