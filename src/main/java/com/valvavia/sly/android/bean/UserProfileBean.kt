package com.valvavia.sly.android.bean

/**
 * A user's public profile as the profile API returns it, stored into the profile cache. dresses is
 * the JSON text of the worn outfits.
 */
class UserProfileBean {
    var id: Long = 0
    var display_name: String? = null
    var avatar: String? = null
    var avatar_frame: String? = null
    var nameplate: String? = null
    var member_using: String? = null
    var status: Int = 0
    var valid: Boolean = true
    var gender: Int = 0
    var growth_level: Int = -1
    var dresses: String? = null
    var badge: String? = null
    var medals: Int = 0
    var ts: Long = 0
    var society: Society? = null
    var fans_group: FansGroup? = null

    class FansGroup {
        var fans_card: String? = null
        var fans_level: Int = 0
    }
}
