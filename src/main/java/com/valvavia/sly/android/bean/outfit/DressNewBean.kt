package com.valvavia.sly.android.bean.outfit

/** The newest time (ms) an outfit of a type (the outfit tab) was added. */
class DressNewBean {
    var type: Int = 0
    var newestTime: Long = 0
}
