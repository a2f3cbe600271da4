/*
 * Holds one community post entry as a list item, with its text, counters, author, target and
 * optional hot-topic or recommendation payloads.
 */
package com.valvavia.sly.android.bean.community.group

import com.valvavia.sly.android.adapter.StBaseAdapter.BaseItem
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.community.post.TopicHotListBean
import com.valvavia.sly.android.bean.community.post.Target

/**
 * As a data class, its equals, hashCode and copy cover every constructor property. Changing a var
 * such as star_num therefore changes the hash of an item already held in a hash-based collection.
 * BaseItem is called with no argument here, unlike CommunityGroup.
 */
data class Data(
    var collected: Boolean = false,
    var content: String? = null,
    var summary: String? = null,
    var summ: String? = null,
    var flag: Int? = null,
    var id: Long = 0,
    var target_id: Long = 0,
    var images: List<String>? = null,
    var reply_num: Int = 0,
    var self: Boolean = false,
    var star_num: Int = 0,
    var stared: Boolean = false,
    var target: Target? = null,
    var title: String? = null,
    var top: Int? = null,
    var updated_at: String? = null,
    var user: User? = null,
    var followedUser: Boolean? = null,
    var valid: Boolean? = null,
    var view_num: Int = 0,
    var vote_id: Int? = null,
    var vb_id: Int? = null,
    var type:Int=1,
    var has_report:Boolean =false,
    var hotTopic: List<TopicHotListBean.DataBean>? =null,
    var leleRecommend: SectionImageBean? =null
) : BaseItem()
