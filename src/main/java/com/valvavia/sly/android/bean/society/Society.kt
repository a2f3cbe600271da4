/*
 * Holds one society's record, from profile text and nameplate to level, member counts and activity
 * values, as an item that StBaseAdapter lists can show and that Java serialization can carry.
 */
package com.valvavia.sly.android.bean.society

import com.valvavia.sly.android.adapter.StBaseAdapter.BaseItem
import com.valvavia.sly.android.bean.UserProfile
import java.io.Serializable

/**
 * Only managerPermission has a default, so every other field must be passed; because equals and
 * hashCode use all constructor fields, changing a var such as memberCount changes them too.
 */
data class Society(
    var announcement: String?,
    var applyCondition: String?,
    var avatar: String?,
    var avatarStatus: Int,
    val createTime: String,
    val createUser: Int,
    val createUserProfile: UserProfile?,
    val userProfile: UserProfile?,
    val id: Int,
    var introduction: String?,
    val lastCalculateTime: String,
    val level: Int,
    val levelNameplate: String,
    var levelChangeTime: Long,
    var memberCount: Int,
    val memberLimit: Int,
    val memberType: Int,
    var name: String?,
    var nameplate: String?,
    var nameplateStatus: Int,
    val remark: String,
    val showAvatar: String,
    val societyNo: String,
    var currentActiveVal: Long,
    val totalActiveVal: Long,
    val updateTime: String,
    val nameplateLimit: Int,
    var sort: Int?,
    // 社团分类
    var categories: List<String>?,
    var managerPermission: String = "",
    var joinMode: Int
) : BaseItem(), Serializable {
}
