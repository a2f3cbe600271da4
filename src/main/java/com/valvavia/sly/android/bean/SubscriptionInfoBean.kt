/*
 * Wraps a nullable, mutable list of packages, each with an id, a name and its expiry as text.
 */
package com.valvavia.sly.android.bean

/** The user's subscription packages. */
class SubscriptionInfoBean {
    var data: MutableList<DataBean>? = null

    class DataBean {
        var id: Long = 0
        var name: String? = null
        var expired_at: String? = null
    }
}
