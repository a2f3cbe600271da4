package com.valvavia.sly.android.bean.society

/** A page of the society square. */
class SocietySquareBean {
    var totalRows: Int = 0
    var rows: MutableList<SocietySquareItem>? = null
}
