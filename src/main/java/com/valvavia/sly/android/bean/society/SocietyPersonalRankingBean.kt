package com.valvavia.sly.android.bean.society

/** The ranking of a society's members. */
class SocietyPersonalRankingBean {
    var list: MutableList<SocietyMemberLevelBean>? = null
}
