package com.valvavia.sly.android.bean

/**
 * Property names follow the snake_case JSON keys, so renaming one changes which key is read.
 */
class MessagePostListBean {

    var total: Int = 0
    var per_page: Int = 0
    var data: MutableList<ListDataBean>? = null

    class ListDataBean {
        var id = 0L
        var deleted = false

        var content: String? = null
        var updated_at: String? = null
        var user: UserInfoBean? = null
        var post: PostDataBean? = null
        var reply: ReplayDataBean? = null
    }

    class PostDataBean {
        var id = 0L
        var target_id = 0L
        /**
         * Reads 1 when the payload has no type.
         */
        var type = 1
        var content: String? = null
        var summary: String? = null
        var images: List<String>? = null
        var user: UserInfoBean? = null
    }


    class ReplayDataBean {
        var id = 0L
        var top_reply_id = 0L
        var content: String? = null
        var reply_user: UserInfoBean? = null
        var user: UserInfoBean? = null
    }

    class UserInfoBean {
        var id = 0L
        var society_nameplate: String? = null
        var nickname: String? = null
        var avatar: String? = null
        var avatar_frame: String? = null
        var nameplate: String? = null
        var status: Int? = null
        var member_using: String? = null
        /**
         * Stays -1 when the payload has no level, so it differs from a real level 0.
         */
        var growth_level = -1
        var society: Society? = null
    }
}
