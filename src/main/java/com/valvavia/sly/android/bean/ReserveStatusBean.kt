package com.valvavia.sly.android.bean

/** reserveStatus 1 when the user reserved the game. */
class ReserveStatusBean {
    var reserveStatus: Int = 0
}
