package com.valvavia.sly.android.bean

/** How many rooms, societies and posts a game has. */
class GameStatisticBean {
    var rooms: Int = 0
    var societies: Int = 0
    var posts: Int = 0
}
