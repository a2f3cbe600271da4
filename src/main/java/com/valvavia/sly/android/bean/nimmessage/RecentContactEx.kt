/*
 * Wraps a RecentContact with an optional unread-count entry and three display flags that all start
 * false.
 */
package com.valvavia.sly.android.bean.nimmessage

import com.netease.nimlib.sdk.msg.model.RecentContact
import com.valvavia.sly.android.bean.MessageUnReadBean

class RecentContactEx {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var recentContact: RecentContact
    var sysRecentContact: MessageUnReadBean.UnreadCountVos ?= null

    // 是否已经屏蔽
    var isShield: Boolean = false
    //是否为陌生人
    var isStranger:Boolean = false
    // 陌生人显示他的按钮条件就是进入过他人的个人资料页
    var isStrangerShow:Boolean = false
}
