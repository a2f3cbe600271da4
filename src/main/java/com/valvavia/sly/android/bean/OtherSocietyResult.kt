package com.valvavia.sly.android.bean

/** Another user's society, opened from a room. */
class OtherSocietyResult {
    var societyNo: String? = null
}
