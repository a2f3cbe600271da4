/*
 * Carries the session, sender, content, time and extension map of one message; session type
 * defaults to P2P.
 */
package com.valvavia.sly.android.bean.nimmessage

import androidx.annotation.Keep
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

@Keep
class FloatShowMessage {
    var f_sessionId: String? = null
    var f_content: String? = null
    var f_time: Long = 0L
    var f_sessionType: SessionTypeEnum = SessionTypeEnum.P2P
    var f_fromAccount: String ? = null
    var f_remoteExtension: Map<String, Any?> ?= null
}
