/*
 * Holds the details of one society for the current user: rankings, ban time, the member record,
 * sign-in results and medals.
 */
package com.valvavia.sly.android.bean.society

import com.valvavia.sly.android.bean.UserProfile
import java.io.Serializable

/**
 * Serializing this object works only if Society, SocietyMember, SignItem, UserProfile, Medal and
 * EventMedal are also serializable. The last two parameters have no defaults, so every caller must
 * supply them.
 */
data class SocietyInfoBean(
    val archiveCount: Int,
    val memberType: Int,
    val society: Society,
    val weekRanking: Int,
    val monthRanking: Int,
    val banTime: Int,
    val societyMember: SocietyMember,
    var signItems: List<SignItem>? = null,
    var signedCount: Int = 0,
    var signedUsers: List<UserProfile>? = null,
    val gameCount: Int = 0,
    var medalRecords: List<Medal>? = null,
    var eventMedals: List<EventMedal>? = null,
    var canEditAvatar: Boolean,
    var avatarEditLimitTips: String,
) : Serializable
