package com.valvavia.sly.android.bean

import java.io.Serializable

/** A banner image of a game detail page (listed in GameDetailBean.banner). */
class Banner : Serializable {
    /** The image url. */
    var src: String = ""
}
