/*
 * Holds a community group's profile, counts and parent chain as a serializable item for the shared
 * adapter base class.
 */
package com.valvavia.sly.android.bean.community.group

import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.StBaseAdapter.BaseItem
import java.io.Serializable

class CommunityGroup: BaseItem, Serializable {

    var avatar: String? = null
    var id: Long = 0
    /**
     * Starts at 0 and is not set from the constructor argument, which goes only to the BaseItem
     * constructor.
     */
    var type = 0
    var name: String? = null
    var post_num: Long = 0
    var follow_num: Long = 0
    var background: String? = null
    var followed: Boolean? = null
    /**
     * Nests groups of the same class, so serializing a group also writes its whole parent chain.
     */
    var parents: List<CommunityGroup>? = null
    var description: String? = null

    /**
     * With no argument, the ordinal of StBaseAdapter.Type.DEFAULT is passed to BaseItem.
     */
    constructor(type: Int = StBaseAdapter.Type.DEFAULT.ordinal): super(type)
}
