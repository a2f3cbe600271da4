package com.valvavia.sly.android.activity.community

import android.graphics.Bitmap
import kl.a_2
import kl.h_2
import kl.j_2
import kl.l_2
import kl.n_2

/**
 * Same steps as the low variant, but passes 80 instead of 100 and adds the n_2.b step with 700 *
 * 1024L = 716,800.
 */
internal object CommentReplyCompressHigh: (a_2) -> Unit {
    override fun invoke(it: a_2) {
        l_2.a(it, 1280, 720)
        j_2.a(it, 80)
        h_2.a(it, Bitmap.CompressFormat.JPEG)
        // 700 * 1024L is 716,800. The L keeps the product a Long.
        n_2.b(it, 700 * 1024L)
    }
}
