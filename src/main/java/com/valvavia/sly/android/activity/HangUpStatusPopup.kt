package com.valvavia.sly.android.activity

import android.content.Context
import com.valvavia.sly.android.dialog.GamePopup

/**
 * Confirms turning the hang-up (idle) mode on (status 0, for [time] minutes) or off (status 1).
 */
class HangUpStatusPopup(
    context: Context,
    status: Int,
    time: Int,
    title: String,
    okText: String
) : GamePopup(
    context,
    title,
    if (status == 1) "结束后，游戏无操作时将不再保持运行，确定结束吗？" else "开启后，游戏无操作时将保持运行${time}分钟，确定开启吗？",
    "取消",
    okText
)
