/*
 * Creates a new, empty ConcurrentHashMap keyed by DataType, with initial capacity 4, on each call.
 */
package com.valvavia.sly.android.activity

import java.util.concurrent.ConcurrentHashMap

internal object RoomListInitializer : () -> ConcurrentHashMap<BaseStartGameActivity.DataType, Any> {
    override fun invoke(): ConcurrentHashMap<BaseStartGameActivity.DataType, Any> = ConcurrentHashMap(4)
}
