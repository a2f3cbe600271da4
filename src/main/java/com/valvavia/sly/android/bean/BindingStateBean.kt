package com.valvavia.sly.android.bean

/** Whether the account has a password set. */
class BindingStateBean {
    var password: Boolean = false
}
