/*
 * Wraps one decoded drawable and passes drawing, bounds, alpha, color filter and invalidation on
 * to it. It keeps its own list of animation callbacks, which are told about this wrapper rather
 * than the inner drawable. On API 28 and up, the animated image's start and end events are relayed
 * to that list; a still image instead reports an end, posted to the main thread, each time it is
 * started. Visibility changes start or stop playback, subject to the auto-play flag.
 */
package com.valvavia.sly.android.view.webp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.ImageDecoder
import android.graphics.PixelFormat
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import java.io.File

/**
 * A Drawable of a (possibly animated) webp from a resource or a file. From API 28 the frames are
 * decoded by ImageDecoder and played by AnimatedImageDrawable; before that the first frame is
 * shown as a still image.
 */
class WebPDrawable private constructor(private val inner: Drawable) : Drawable(), Animatable2Compat, Drawable.Callback {

    companion object {
        @JvmStatic
        fun fromResource(context: Context?, resId: Int): WebPDrawable {
            // A null context throws here.
            val res = context!!.resources
            val inner = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // ImageDecoder gives an AnimatedImageDrawable for an animated image and a
                // BitmapDrawable for a still one, which start treats as a single pass.
                ImageDecoder.decodeDrawable(ImageDecoder.createSource(res, resId))
            } else {
                BitmapDrawable(res, BitmapFactory.decodeResource(res, resId))
            }
            return WebPDrawable(inner)
        }

        @JvmStatic
        fun fromFile(path: String): WebPDrawable {
            val inner = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ImageDecoder.decodeDrawable(ImageDecoder.createSource(File(path)))
            } else {
                BitmapDrawable(null, BitmapFactory.decodeFile(path))
            }
            return WebPDrawable(inner)
        }

        @JvmStatic
        fun create(context: Context?, resId: Int): WebPDrawable = fromResource(context, resId)
    }

    private val callbacks = mutableListOf<Animatable2Compat.AnimationCallback>()
    private var autoPlay = true
    /**
     * Bound to the main looper, so end events for still images reach callbacks on the UI thread
     * whichever thread calls start.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        // Routes the inner drawable's redraws and frame scheduling through the overrides at the
        // end of this class to this wrapper's own host.
        inner.callback = this
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && inner is AnimatedImageDrawable) {
            inner.registerAnimationCallback(object : Animatable2.AnimationCallback() {
                override fun onAnimationStart(drawable: Drawable?) {
                    // Iterates a copy, so a callback may unregister itself while being notified.
                    callbacks.toList().forEach { it.onAnimationStart(this@WebPDrawable) }
                }

                override fun onAnimationEnd(drawable: Drawable?) {
                    callbacks.toList().forEach { it.onAnimationEnd(this@WebPDrawable) }
                }
            })
        }
    }

    /** How many times the animation plays; a negative count (or 0) repeats forever. */
    fun setLoopCount(count: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && inner is AnimatedImageDrawable) {
            // AnimatedImageDrawable counts repeats after the first play, so a count of 3 becomes 2
            // and the animation plays three times. Before API 28, or for a still image, nothing
            // changes.
            inner.repeatCount = if (count <= 0) AnimatedImageDrawable.REPEAT_INFINITE else count - 1
        }
    }

    fun setLoopLimit(count: Int) = setLoopCount(count)

    /** With auto play off, the animation waits for [start]. */
    fun setAutoPlay(auto: Boolean) {
        autoPlay = auto
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        val changed = super.setVisible(visible, restart)
        // Shown with auto play on starts playback and hidden always stops it; shown with auto play
        // off leaves playback as it is.
        if (visible && autoPlay) start() else if (!visible) stop()
        return changed
    }

    override fun start() {
        (inner as? android.graphics.drawable.Animatable)?.start()
        if (inner !is android.graphics.drawable.Animatable) {
            // A still image: the single pass ends at once.
            mainHandler.post { callbacks.toList().forEach { it.onAnimationEnd(this) } }
        }
    }

    override fun stop() {
        (inner as? android.graphics.drawable.Animatable)?.stop()
    }

    override fun isRunning(): Boolean = (inner as? android.graphics.drawable.Animatable)?.isRunning == true

    /** Stops the animation and frees the decoded frames. */
    fun recycle() {
        stop()
        callbacks.clear()
        inner.callback = null
        ((inner as? BitmapDrawable)?.bitmap as Bitmap?)?.recycle()
    }

    override fun registerAnimationCallback(callback: Animatable2Compat.AnimationCallback) {
        callbacks.add(callback)
    }

    override fun unregisterAnimationCallback(callback: Animatable2Compat.AnimationCallback): Boolean =
        callbacks.remove(callback)

    override fun clearAnimationCallbacks() = callbacks.clear()

    override fun draw(canvas: Canvas) = inner.draw(canvas)

    override fun onBoundsChange(bounds: android.graphics.Rect) {
        inner.bounds = bounds
    }

    override fun getIntrinsicWidth(): Int = inner.intrinsicWidth
    override fun getIntrinsicHeight(): Int = inner.intrinsicHeight

    override fun setAlpha(alpha: Int) {
        inner.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        inner.colorFilter = colorFilter
    }

    /**
     * Reported as translucent whatever the inner image holds.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun invalidateDrawable(who: Drawable) = invalidateSelf()
    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) = scheduleSelf(what, `when`)
    override fun unscheduleDrawable(who: Drawable, what: Runnable) = unscheduleSelf(what)
}
