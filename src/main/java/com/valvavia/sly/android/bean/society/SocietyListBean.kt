package com.valvavia.sly.android.bean.society

/** A page of societies (search results). */
class SocietyListBean {
    var totalRows: Int = 0
    var rows: MutableList<Society>? = null
}
