package com.valvavia.sly.android.bean

/** Coupons about to expire. */
class CouponNoticeBean {
    var nearExp: List<NearExpBean>? = null

    /** A coupon near its expiry. */
    class NearExpBean
}
