package com.valvavia.sly.android.bean.dssp

import androidx.annotation.Keep

/** Analytics payload of a shown community zone; zone_type 1 is a sub-zone. */
@Keep
class DsspReportZoneInfo {
    var zone_id: Long = 0
    var zone_type: Long = 0
    var posts_num: Long = 0
    var follows: Long = 0
}
