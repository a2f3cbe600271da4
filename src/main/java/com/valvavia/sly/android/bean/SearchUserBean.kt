/*
 * Holds one user found by a search as a list adapter item. It extends StBaseAdapter.BaseItem, is
 * Serializable, and keeps its profile fields in snake_case properties.
 */
package com.valvavia.sly.android.bean

import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.outfit.Dress
import java.io.Serializable

/**
 * Adapter item with snake_case fields. Unlike UserProfile it has no medals, profileVersion or ts.
 */
class SearchUserBean : StBaseAdapter.BaseItem(), Serializable {
    var age: Int? = null
    var avatar: String? = null
    var avatar_frame: String? = null
    var birthday: String? = null
    var biz_card: String? = null
    var constellation: String? = null
    /**
     * display_name is non-null and starts empty, unlike the other text fields, which start as
     * null.
     */
    var display_name: String = ""
    var fancs: Int = 0
    var follows: Int = 0
    var gender: Int = 0
    /**
     * growth_level starts at -1, not 0, so a bean whose level was never set holds -1 rather than
     * level 0.
     */
    var growth_level: Int = -1
    var growth_value: Int? = null
    var id: Long = 0
    var intro: String? = null
    var member: String? = null
    var nameplate: String? = null
    /**
     * Nullable here, while UserProfile defaults stars to 0.
     */
    var stars: Int?= null
    var valid: Boolean = true
    var status: Int? = null
    @Deprecated("use society")
    var society_nameplate: String? = null
    var society: Society?  = null
    var dresses: List<Dress>? = null
    var badge: String?  = null
    var region: String?  = null
}
