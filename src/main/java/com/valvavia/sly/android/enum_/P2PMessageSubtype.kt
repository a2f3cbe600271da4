package com.valvavia.sly.android.enum_

/** Subtypes of the tip messages a private chat shows when a message could not be delivered. */
enum class P2PMessageSubtype(val value: Int) {
    /** The user blocked the other one. */
    I_BLACK_HIM(1),
    /** The other user blocked this one. */
    HE_BLACK_ME(2),
    /** The other user does not take messages from strangers. */
    HE_REJECT_ME(3)
}
