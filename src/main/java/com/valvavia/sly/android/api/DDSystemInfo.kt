package com.valvavia.sly.android.api

import android.os.Build

/** The device facts the room page asks for with __getSystemInfo, sent as JSON. */
class DDSystemInfo {
    val platform: String = "android"
    val system: String = "Android " + Build.VERSION.RELEASE
    val model: String = Build.MODEL ?: ""
    val brand: String = Build.BRAND ?: ""
}
