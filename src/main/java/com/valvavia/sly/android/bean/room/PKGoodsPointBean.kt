package com.valvavia.sly.android.bean.room

/** The skills a PK player can redeem with points: each costs point, remain are left today. */
class PKGoodsPointBean {
    var data: List<DataBean>? = null

    class DataBean {
        var id: Long = 0
        var title: String? = null
        var image: String? = null
        var point: Long = 0
        var remain: Int = 0
        var goods_code: String? = null
        var face_value: Int = 0
    }
}
