package com.valvavia.sly.android.bean

/** The customer service page to open. */
class HelpKFBean {
    var kfUrl: String? = null
}
