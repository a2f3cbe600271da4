package com.valvavia.sly.android.sdk.bean

/** useType 2 means the game starts from the shared archive shareNo. */
class UseArchiveTypeBean {
    var useType: Int = 0
    var shareNo: String? = null
}
