package com.valvavia.sly.android.bean

import java.io.Serializable

/**
 * The signed-in user's account. balance and yoodo are amounts as decimal strings; dresses is the
 * JSON text of the worn outfit list, as the profile cache stores it.
 */
class User : Serializable {
    var uid: Long = 0
    /** The user's id where an answer names it id (relationship requests). */
    var id: Long = 0
    var display_name: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var avatar_frame: String? = null
    var nameplate: String? = null
    var badge: String? = null
    var status: Int = 0
    var gender: Int = 0
    var growth_level: Int = 0
    var growth_value: Int = 0
    var birthday: String? = null
    var intro: String? = null
    var cellphone: String? = null
    var balance: String? = null
    var yoodo: String? = null
    var point: Long = 0
    var fast_enter_expires_in: Long = 0
    var dresses: String? = null
    var society: Society? = null
    var member_info: MemberInfo? = null
    var privilege: Privilege? = null

    /** What the user's membership allows: blu-ray quality and the idle time before a game stops. */
    class Privilege : Serializable {
        var blu_ray: Boolean = false
        var standby_time: Int = 0
    }
}
