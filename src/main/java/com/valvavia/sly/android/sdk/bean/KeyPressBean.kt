package com.valvavia.sly.android.sdk.bean

/** The pressed state of a composite key view (wheel or toolbar) and how its label shows. */
class KeyPressBean(
    var type: Int,
    var label: String?,
    var imgUrl: String?,
    var isShowImg: Boolean,
    var isShowText: Boolean
)
