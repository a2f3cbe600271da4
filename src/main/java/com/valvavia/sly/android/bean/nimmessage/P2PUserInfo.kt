/*
 * Holds a user's id, nickname, avatar and status; only sly_userId is non-null.
 */
package com.valvavia.sly.android.bean.nimmessage

import androidx.annotation.Keep

@Keep
class P2PUserInfo {
    var sly_userId: String = ""//用户的sly id
    var nickname: String? = null
    var avatar: String? = null
    var status:Int?= null //1是在线 0是离线
}
