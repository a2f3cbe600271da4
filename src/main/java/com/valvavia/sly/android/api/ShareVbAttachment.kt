package com.valvavia.sly.android.api

/** A shared virtual key layout, opened at /commonh5/article/vb/<shareId>. */
class ShareVbAttachment : CustomAttachment(TYPE_SHARE_VB) {
    var title: String? = null
    var shareId: String? = null
}
