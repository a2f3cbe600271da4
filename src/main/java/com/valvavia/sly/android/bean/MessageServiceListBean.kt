package com.valvavia.sly.android.bean

import java.io.Serializable

/** A page of system / service messages. */
class MessageServiceListBean {
    var totalCount: Int = 0
    var list: MutableList<MessageList>? = null

    /**
     * One message. tplContent is a template whose placeholders msgTepParam (JSON) fills; code names
     * the kind (e.g. "redPacketRefund"); target_type / target_value say where a tap leads.
     */
    class MessageList : Serializable {
        var id: Long = 0
        var code: String? = null
        var name: String? = null
        var content: String? = null
        var tplContent: String? = null
        var msgTepParam: String? = null
        var image: String? = null
        var link: String? = null
        var target_type: String? = null
        var target_value: String? = null
        /** 0: a request still waiting for an answer. */
        var processStatus: Int = 0
        var sendTime: String? = null
    }
}
