package com.valvavia.sly.android.enum_

/**
 * Where a given gift's record opens: coupons, member centre, outfit market, gift vault, or none.
 */
enum class OrderGiveJumpType {
    NONE,
    COUPON_CARD,
    MEMBER_CENTER,
    OUTFIT_MARKET,
    GIFT
}
