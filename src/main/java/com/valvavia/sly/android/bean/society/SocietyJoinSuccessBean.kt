package com.valvavia.sly.android.bean.society

/** The answer to a join request; autoJoin 1 when the user joined without review. */
class SocietyJoinSuccessBean {
    var autoJoin: Int = 0
}
