/*
 * Keeps one comment's own fields and the rated game's fields in a single flat Serializable object,
 * with the game fields prefixed game_.
 */
package com.valvavia.sly.android.bean.comment

import com.valvavia.sly.android.bean.community.post.User
import java.io.Serializable

/** One game comment with the game it rates, as the comment detail page shows it. */
class GameCommentItemBean : Serializable {
    var id: Long = 0
    var user: User? = null
    var content: String? = null
    var score: Int = 0
    var play_time: Int = 0
    var updated_at: String? = null
    var region: String? = null
    var star_num: Int = 0
    var reply_num: Int = 0
    var stared: Boolean = false
    var collected: Boolean = false
    var self: Boolean = false
    var flag: Int = 0
    var top: Int = 0
    /**
     * The game fields sit flat here, while GameCommentListBean nests them in a GameBean.
     */
    var game_id: Long = 0
    var game_status: Int = 0
    var game_logo: String? = null
    var game_name: String? = null
    /**
     * game_score is a Double, while the comment's own score is an Int.
     */
    var game_score: Double = 0.0
    var game_score_total: Int = 0
    var game_member_type: String? = null
}
