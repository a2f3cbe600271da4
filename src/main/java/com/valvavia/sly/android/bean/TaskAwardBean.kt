package com.valvavia.sly.android.bean

/** A task reward announced in the reward marquee; taskClass says which task centre a tap opens. */
class TaskAwardBean {
    var taskClass: String? = null
}
