/*
 * Holds one member's record in a society, with activity totals and a profile, and can be used
 * directly as a StBaseAdapter list item.
 */
package com.valvavia.sly.android.bean.society

import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.UserProfile
import java.io.Serializable

data class SocietyMember(
    var joinDays: Int = -1,
    val createTime: String,
    val id: Int,
    val societyNo: String,
    val totalActiveVal: Long,
    val todayActiveVal: Long,
    val type: Int,
    val updateTime: String,
    val userId: Long,
    val userProfile: UserProfile,
    val weekActiveVal: Int,
    val isMute: Int,
) : StBaseAdapter.BaseItem(), Serializable
