package com.valvavia.sly.android.bean

/** A chat sticker: its name and the animated image (dycImg) sent as "[name.ext]". */
class ChatFaceBean {
    var name: String? = null
    var dycImg: String = ""
}
