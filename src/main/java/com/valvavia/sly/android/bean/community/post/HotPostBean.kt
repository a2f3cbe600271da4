/*
 * Pairs a post id and title with a popularity value, as a StBaseAdapter.BaseItem subclass.
 */
package com.valvavia.sly.android.bean.community.post

import com.valvavia.sly.android.adapter.StBaseAdapter

data class HotPostBean(
    var popularity: Long? = null,
    var post_id: Long? = null,
    var title: String? = null
) : StBaseAdapter.BaseItem()
