/*
 * Lists the outfit categories, each with a display title string.
 */
package com.valvavia.sly.android.fragment.outfit

enum class Type(val title: String) {
    AVATAR_FRAME("头像框"),
    BUSINESS("名片卡"),
    BADGE("徽章"),
    CHAT_BUBBLE("聊天气泡"),
    MIKE_WAVE("麦位声波");
}
