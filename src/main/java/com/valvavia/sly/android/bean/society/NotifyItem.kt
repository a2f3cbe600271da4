package com.valvavia.sly.android.bean.society

import com.valvavia.sly.android.db.UserProfileEntity
import java.io.Serializable

/**
 * Serializable, so any non-null UserProfileEntity and SocietyReport it holds must be serializable too,
 * or serialization throws.
 */
data class NotifyItem(
    var id: Long,
    var changeUid: Long = 0L,
    var msgType: Int,
    var operatorUid: Long = 0L,
    var receiverUid: Long = 0L,
    var readTime: String,
    var sendTime: Long = 0L,
    var societyNo: Long,
    var content: String?,
    var status: Int,
    var changer_udbi: UserProfileEntity?,
    var operator_udbi: UserProfileEntity?,
    var society_udbi: UserProfileEntity?,
    var applyId: Int,
    var applyStatus: Int,
    var societyReport: SocietyReport?
) : Serializable
