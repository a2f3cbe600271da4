package com.valvavia.sly.android.bean.room

/** Hands game control slot position (1-based) to userId; sent as JSON. */
class ControllerBean(
    var position: Int = 0,
    var userId: Long = 0
)
