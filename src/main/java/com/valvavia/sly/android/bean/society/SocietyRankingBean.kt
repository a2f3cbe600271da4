package com.valvavia.sly.android.bean.society

/** The ranking of societies. */
class SocietyRankingBean {
    var list: MutableList<Society>? = null
}
