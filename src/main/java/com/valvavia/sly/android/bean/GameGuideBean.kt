package com.valvavia.sly.android.bean

/** A game guide entry: type 1 a group heading, type 2 a guide filed under the heading before it. */
class GameGuideBean {
    var type: Int = 0
    var title: String? = null
    /** The post that holds the guide. */
    var postId: Int = 0
    /** Filled locally with the guides of a group. */
    var childData: MutableList<GameGuideBean>? = null
}
