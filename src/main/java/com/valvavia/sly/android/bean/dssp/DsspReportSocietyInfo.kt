package com.valvavia.sly.android.bean.dssp

import androidx.annotation.Keep

/** Analytics payload of a shown society. */
@Keep
class DsspReportSocietyInfo {
    var society_no: Long = 0
    var level: Int = 0
    var member_count: Int = 0
    var member_limit: Int = 0
}
