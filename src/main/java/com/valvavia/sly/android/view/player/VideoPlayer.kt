package com.valvavia.sly.android.view.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * The list's preview video player: a GSY player that can ignore touches (mDisableTouch), keep its
 * resources after completion (mNotAutoReleaseAfterComplete) and shows its cover again when stopped.
 */
open class VideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardGSYVideoPlayer(context, attrs) {

    private var mDisableTouch = false

    /** The url last set up for playback; null before setUp. */
    val videoUrl: String?
        get() = mUrl
    private var mNotAutoReleaseAfterComplete = false

    fun setMDisableTouch(disable: Boolean) {
        mDisableTouch = disable
    }

    fun setMNotAutoReleaseAfterComplete(notRelease: Boolean) {
        mNotAutoReleaseAfterComplete = notRelease
    }

    /** Shows the cover while the player is not playing. */
    fun refreshState() {
        thumbImageViewLayout?.visibility = if (isInPlayingState) View.INVISIBLE else View.VISIBLE
    }

    override fun onCompletion() {
        if (mNotAutoReleaseAfterComplete) {
            onVideoPause()
        } else {
            super.onCompletion()
        }
        refreshState()
    }

    fun releasePlayer() {
        release()
        refreshState()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = mDisableTouch || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent?): Boolean = if (mDisableTouch) false else super.onTouchEvent(event)
}
