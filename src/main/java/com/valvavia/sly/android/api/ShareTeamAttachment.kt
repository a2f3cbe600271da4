package com.valvavia.sly.android.api

/** An invitation to join the team (society chat) teamID with inviteCode. */
class ShareTeamAttachment : CustomAttachment(TYPE_SHARE_TEAM) {
    var title: String? = null
    var desc: String? = null
    var url_image: String? = null
    var teamID: String? = null
    var inviteCode: String? = null
}
