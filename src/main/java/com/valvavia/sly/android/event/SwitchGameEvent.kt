/*
 * Holds an activity Class, gameId (default 0), nullable gameType and autoLaunchGame; gameStart
 * just returns autoLaunchGame.
 */
package com.valvavia.sly.android.event

open class SwitchGameEvent(
    var activityClass: Class<*>? = null,
    var gameId: Long = 0L,
    var gameType: Int? = null,
    var autoLaunchGame: Boolean? = null
) : MessageEvent() {
    val gameStart: Boolean?
        get() = autoLaunchGame
}
