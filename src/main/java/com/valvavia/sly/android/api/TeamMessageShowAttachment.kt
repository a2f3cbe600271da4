package com.valvavia.sly.android.api

/**
 * A team notice shown as text: template with "<nickname>" standing for nickname (subtype 6000 is a
 * welcome for userIds, a JSON array of user ids).
 */
class TeamMessageShowAttachment : CustomAttachment(TYPE_TEAM_MESSAGE_SHOW) {
    var subtype: Int = 0
    var userIds: String = ""
    var template: String = ""
    var nickname: String? = null
    var msg: String? = null
    var desc: String? = null
}
