/*
 * Holds a room_id string that defaults to "0" until assigned.
 */
package com.valvavia.sly.android.bean.dssp

import androidx.annotation.AnyThread
import androidx.annotation.Keep

@Keep
@AnyThread
class DsspRoom {
    var room_id: String = "0"
}
