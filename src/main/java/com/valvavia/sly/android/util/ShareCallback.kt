/*
 * Declares the callback that receives a share type and the bitmap to share.
 */
package com.valvavia.sly.android.util

import android.graphics.Bitmap

interface ShareCallback {
    fun onShare(shareType: ShareType, bitmap: Bitmap)
}
