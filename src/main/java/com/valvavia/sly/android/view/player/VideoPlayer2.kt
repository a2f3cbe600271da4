package com.valvavia.sly.android.view.player

import android.content.Context
import android.util.AttributeSet

/**
 * A preview player that knows which list it plays in (setMPlayingLoc) and can go on from where it
 * paused (continuePlay).
 */
class VideoPlayer2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VideoPlayer(context, attrs) {

    enum class PlayLocation { AL_WALL }

    var playingLoc: PlayLocation? = null
        private set

    fun setMPlayingLoc(loc: PlayLocation?) {
        playingLoc = loc
    }

    /** A tap on the player goes to [listener] (the list row opens its page). */
    fun setOnPlayerClickListener(listener: android.view.View.OnClickListener) {
        setOnClickListener(listener)
    }

    /** Resumes a paused video, or starts it when it never played. */
    fun continuePlay() {
        if (currentState == CURRENT_STATE_PAUSE) onVideoResume() else startPlayLogic()
    }
}
