package com.valvavia.sly.android.activity.community

import android.graphics.Bitmap
import kl.a_2
import kl.h_2
import kl.j_2
import kl.l_2

/**
 * Differs from the high variant only in passing 100 instead of 80 and having no n_2.b step.
 */
internal object CommentReplyCompressLow: (a_2) -> Unit {
    override fun invoke(it: a_2) {
        l_2.a(it, 1280, 720)
        j_2.a(it, 100)
        h_2.a(it, Bitmap.CompressFormat.JPEG)
    }
}
