package com.valvavia.sly.android.api

/** A team system notice; subtype 5000-5002 are shown in the contact list, msg is the text. */
class TeamCustomAttachment : CustomAttachment(TYPE_TEAM_CUSTOM) {
    var subtype: Int = 0
    var userIds: String? = null
    var msg: String? = null
}
