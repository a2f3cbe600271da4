package com.valvavia.sly.android.enum_

/** The shortcut buttons at the top of the recommend page. */
enum class RecommendTopType {
    ALL_GAME,
    GOOD_GAME,
    THIRD_MARKET,
    WALL_CENTER
}
