package com.valvavia.sly.android.bean.community.post

/** A vote of a post: its title and options. */
class VoteItemBean {
    var title: String? = null
    var options: MutableList<DataBean>? = null

    class DataBean {
        var id: Long = 0
        var name: String? = null
    }

    /** One option as it is sent when the vote is saved. */
    class EditVoteBean {
        var id: Long = 0
        var name: String? = null
    }
}
