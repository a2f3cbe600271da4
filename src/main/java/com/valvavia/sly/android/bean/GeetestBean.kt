package com.valvavia.sly.android.bean

/** The result of a Geetest captcha, handed to the request it guards. */
class GeetestBean {
    var geetestChallenge: String? = null
    var geetestValidate: String? = null
    var geetestSeccode: String? = null
    var geetestStatus: String? = null
}
