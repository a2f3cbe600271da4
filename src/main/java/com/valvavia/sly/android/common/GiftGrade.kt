package com.valvavia.sly.android.common

/**
 * Looks of a gift count: the count of one send (low, middle, high) and the combo count of a
 * held send button (low, middle, high), each drawn with its own digit images.
 */
enum class GiftGrade(val value: Int) {
    NUM_LOW(1),
    NUM_MIDDLE(2),
    NUM_HIGH(3),
    DOUBLE_HIT_NUM_LOW(4),
    DOUBLE_HIT_NUM_MIDDLE(5),
    DOUBLE_HIT_NUM_HIGH(6)
}
