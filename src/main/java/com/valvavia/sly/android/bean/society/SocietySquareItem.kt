/*
 * Every property is a mutable var with a default of null, 0 or false, so the class can be created
 * with no arguments and filled field by field.
 */
package com.valvavia.sly.android.bean.society

/** A society card on the society square. */
class SocietySquareItem {
    var societyNo: String? = null
    var name: String? = null
    var showAvatar: String? = null
    var introduction: String? = null
    var level: Int = 0
    var nameplate: String? = null
    var createUser: Long = 0
    var memberCount: Int = 0
    var memberLimit: Int = 0
    var recentlyOnline: Boolean = false
    var weeklyActiveVal: Long = 0
    var girlNum: Int = 0
    var boyNum: Int = 0
    var categories: List<String>? = null
}
