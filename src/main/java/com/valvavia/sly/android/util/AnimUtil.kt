package com.valvavia.sly.android.util

import android.os.Bundle
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import java.io.File

/**
 * Plays the app's bundled animations: Lottie ones on a LottieAnimationView, and alpha videos
 * (VAP) on an AnimView, which plays from a file, so the raw resource is copied to the cache first.
 */
object AnimUtil {

    /** The player's events; a listener overrides those it needs. */
    abstract class AnimListener : IAnimListener {
        override fun onVideoStart() {}

        override fun onVideoComplete() {}

        override fun onVideoDestroy() {}

        override fun onFailed(errorType: Int, errorMsg: String?) {}
    }

    fun playLottie(view: LottieAnimationView?, @RawRes rawRes: Int) {
        view ?: return
        view.setAnimation(rawRes)
        view.playAnimation()
    }

    /** Options: "loopCount" (plays once by default). */
    fun playAnim(view: AnimView?, @RawRes rawRes: Int, listener: AnimListener?, options: Bundle? = null) {
        view ?: return
        val file = File(view.context.cacheDir, "anim_$rawRes.mp4")
        try {
            if (!file.exists()) {
                val tmp = File(file.path + ".tmp")
                view.context.resources.openRawResource(rawRes).use { input ->
                    tmp.outputStream().use { input.copyTo(it) }
                }
                check(tmp.renameTo(file)) { "Could not move ${tmp.name} to ${file.name}" }
            }
        } catch (e: Exception) {
            listener?.onFailed(-1, e.message)
            return
        }
        view.setLoop(options?.getInt("loopCount", 1) ?: 1)
        view.setAnimListener(listener)
        view.startPlay(file)
    }
}
