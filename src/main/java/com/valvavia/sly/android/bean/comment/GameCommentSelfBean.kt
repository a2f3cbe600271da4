package com.valvavia.sly.android.bean.comment

/** The signed-in user's own comment on a game. */
class GameCommentSelfBean {
    var content: String? = null
    var score: Float? = null
    var play_time: Int = 0
    var game_logo: String? = null
    var game_name: String? = null
}
