package com.valvavia.sly.android.bean.society

import java.io.Serializable

/** A kind of society medal with its levels (medals) and the value reached so far (finishVal). */
class MedalType : Serializable {
    var name: String? = null
    var finishVal: Long? = null
    var medals: MutableList<Medal>? = null
}
