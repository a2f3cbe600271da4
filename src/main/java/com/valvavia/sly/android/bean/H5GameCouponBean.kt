package com.valvavia.sly.android.bean

/**
 * The user's coupons for a mini game: how many are unused and how many can still be claimed, each
 * with the most they take off (yuan, as text).
 */
class H5GameCouponBean {
    var unused: Int = 0
    var unused_amount: String? = null
    var available: Int = 0
    var available_amount: String? = null
}
