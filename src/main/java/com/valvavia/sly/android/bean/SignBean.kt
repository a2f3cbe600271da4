package com.valvavia.sly.android.bean

/** The sign-in offer: hours per daily sign-in, the streak bonus, hours gained so far. */
class SignBean {
    var isSignIn: Boolean? = null
    var singleAward: Double? = null
    var continuityAward: Double? = null
    var signInTimes: Double? = null
}
