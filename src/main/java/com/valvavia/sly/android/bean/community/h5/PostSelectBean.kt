package com.valvavia.sly.android.bean.community.h5

/** Posts the user can insert as a card. */
class PostSelectBean {
    var data: MutableList<DataBean>? = null

    class DataBean {
        var title: String? = null
        var summary: String? = null
        var image: String? = null
    }
}
