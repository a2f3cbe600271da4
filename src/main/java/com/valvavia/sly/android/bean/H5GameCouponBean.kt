package com.valvavia.sly.android.bean

/** How many unused coupons the user holds for a mini game. */
class H5GameCouponBean {
    var unused: Int = 0
}
