package com.valvavia.sly.android.bean

/** A page of the user's orders; itemable orders open their detail page. */
class UserOrderBean {
    var total: Int = 0
    var data: MutableList<DataBean>? = null

    class DataBean {
        var order_no: String? = null
        var itemable: Boolean = false
        var title: String? = null
        var amount: String? = null
        var created_at: String? = null
    }
}
