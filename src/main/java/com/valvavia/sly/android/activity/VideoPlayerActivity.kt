/*
 * Builds a VideoPlayer that fills the container, instead of using a layout. In initData it gives
 * the player a cover image loaded with Glide as its thumbnail, sets the source and starts
 * playback. Pause and destroy are passed on to the player, so playback pauses when the screen
 * leaves the foreground and the player is released when the screen closes.
 */
package com.valvavia.sly.android.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.view.player.VideoPlayer

/**
 * Plays one video full screen: its cover shows until playback starts.
 */
class VideoPlayerActivity : BaseActivity() {

    companion object {
        const val EXTRA_SRC = "src"
        const val EXTRA_COVER = "cover"

        fun start(context: Context, src: String?, cover: String?) {
            context.startActivity(
                Intent(context, VideoPlayerActivity::class.java)
                    .putExtra(EXTRA_SRC, src)
                    .putExtra(EXTRA_COVER, cover)
            )
        }
    }

    /**
     * Null until onInflateView runs; every use below is null-safe.
     */
    private var player: VideoPlayer? = null

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {
        player = VideoPlayer(this).also {
            container.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun initData() {
        // Without a source nothing is set up, and the screen stays empty.
        val src = intent.getStringExtra(EXTRA_SRC) ?: return
        player?.apply {
            setThumbImageView(ImageView(this@VideoPlayerActivity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                // The cover URL may be null; it goes to the image loader as it is.
                GlideImageLoader.getInstance().loadImage(this@VideoPlayerActivity, intent.getStringExtra(EXTRA_COVER), this)
            })
            setUp(src, true, null, "")
            startPlayLogic()
        }
    }

    override fun onPause() {
        super.onPause()
        // The video pauses after the activity's own onPause.
        player?.onVideoPause()
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy, while the activity is still intact.
        player?.releasePlayer()
        super.onDestroy()
    }
}
