/*
 * Holds a page of game comments: a total next to a nullable list of CommentBean, each with its
 * author, its game as a nested GameBean, and its counters.
 */
package com.valvavia.sly.android.bean.comment

import com.valvavia.sly.android.bean.community.post.User
import java.io.Serializable

class GameCommentListBean {
    /**
     * total is set apart from data, so it can differ from the list's size.
     */
    var total: Int = 0
    var data: List<CommentBean>? = null

    /**
     * CommentBean and GameBean implement Serializable; the outer page holder does not.
     */
    class CommentBean : Serializable {
        var id: Long = 0
        var user: User? = null
        var game: GameBean? = null
        var content: String? = null
        var score: Int = 0
        var play_time: Int = 0
        var updated_at: String? = null
        var star_num: Int = 0
        var reply_num: Int = 0
        var stared: Boolean = false
        var collected: Boolean = false
        var self: Boolean = false
        /** false once the comment was deleted (shown so in collections). */
        var valid: Boolean = true
        var flag: Int = 0
        var top: Int = 0
    }

    class GameBean : Serializable {
        var id: Long = 0
        var name: String? = null
        var status: Int = 0
    }
}
