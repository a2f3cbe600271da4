package com.valvavia.sly.android.util

/**
 * Where a picture is shared to, with the label its button shows.
 */
enum class ShareType(val title: String) {
    QQ("QQ"),
    QQ_ZONE("QQ空间"),
    WECHAT("微信"),
    WECHAT_CIRCLE("朋友圈"),
    SAVE_PICTURE("保存图片"),
    SAVE_BILL("保存账单")
}
