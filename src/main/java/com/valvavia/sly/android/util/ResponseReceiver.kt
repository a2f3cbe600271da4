package com.valvavia.sly.android.util

import com.valvavia.sly.android.http.ResponseItem

/**
 * Takes answers of shared society requests by request type.
 */
interface ResponseReceiver {
    fun <T> updateData(result: ResponseItem<T>?, type: Int)
}
