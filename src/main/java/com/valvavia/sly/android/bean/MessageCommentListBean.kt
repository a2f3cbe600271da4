package com.valvavia.sly.android.bean

import com.valvavia.sly.android.bean.community.post.User
import java.io.Serializable

/** A page of replies to the user's game comments. */
class MessageCommentListBean {
    var total: Int = 0
    var data: List<ListDataBean>? = null

    /**
     * One reply. type 0 or 1 are comment replies; comment_id and game_id name the comment and its
     * game (game_status 1 while the game is listed); top_reply_id is the thread's first reply when
     * the reply answers target_user.
     */
    class ListDataBean : Serializable {
        var id: Long = 0
        var type: Int = 0
        var comment_id: Long = 0
        var game_id: Long = 0
        var game_status: Int = 0
        var top_reply_id: Long = 0
        var deleted: Boolean = false
        var content: String? = null
        var created_at: String? = null
        var user: User? = null
        var target_user: User? = null
    }
}
