package com.valvavia.sly.android.util

import com.valvavia.sly.android.http.ResponseItem

/**
 * Takes answers of society recruit requests (join, apply) by request code.
 */
interface RecruitCallbackReceiver {
    fun <T> onResponse(response: ResponseItem<T>?, requestCode: Int)
}
