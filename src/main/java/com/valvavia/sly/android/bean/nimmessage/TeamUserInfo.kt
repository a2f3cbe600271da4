/*
 * Holds a team id with an optional nickname and avatar.
 */
package com.valvavia.sly.android.bean.nimmessage

import androidx.annotation.Keep

@Keep
class TeamUserInfo {
    var team_id: String = ""
    var nickname: String? = null
    var avatar: String? = null
}
