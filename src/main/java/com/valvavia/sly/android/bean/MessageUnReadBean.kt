package com.valvavia.sly.android.bean

class MessageUnReadBean {
    var praiseUnReadCount: Int = 0
    var fansUnReadCount: Int = 0
    var commentUnReadCount: Int = 0

    var unreadCountVos: List<UnreadCountVos>? = null

    class UnreadCountVos {
        /**
         * id is a String, and reads "10000" when the key is absent.
         */
        var id = "10000"
        var sender = 1
        var name: String? = null
        var lastMsgTitle: String? = null
        var sendTime: String? = null
        var unReadCount = 0////未读总数

    }
}
