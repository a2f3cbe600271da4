package com.valvavia.sly.android.dialog

import android.content.Context
import listeners.ClickListener

/**
 * Asks before sharing something (a post, group, activity, game or room: [type]) into the user's society chat
 * [societyName]. The confirm button is btn_ok, as in every CommonPopupV2.
 */
class ShareSocietyConfirmPopup(context: Context, type: String, societyName: String) :
    CommonPopupV2(context, "分享到社团", "确定将该${type}分享到【${societyName}】吗？", "取消", "分享") {

    @set:JvmName("onMyClickListenerValue")
    var onMyClickListener: ClickListener? = null
        set(value) {
            field = value
            setOnPopupClickListener(value)
        }

    fun setOnMyClickListener(listener: ClickListener?) {
        onMyClickListener = listener
    }
}
