/*
 * Hosts up to four animation players: an ImageView for GIF or WebP drawables, a Vap AnimView, a
 * Lottie view and a VideoView. Each is declared as a ViewStub in the inflated layout and is
 * inflated only when first requested. onFinishInflate records the stubs by layer code, and
 * ensureView, getView and getViews turn them into the typed fields. When added as an observer to a
 * Lifecycle, ON_PAUSE and ON_RESUME post debounced pause and resume tasks to this view. ON_DESTROY
 * or a window detach releases every created player unless mRelease is false.
 */
package com.valvavia.sly.android.view.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView

import androidx.annotation.IntDef
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.airbnb.lottie.LottieAnimationView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.view.webp.WebPDrawable
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.file.IFileContainer

import java.util.concurrent.ScheduledThreadPoolExecutor

import pl.droidsonroids.gif.GifDrawable

/**
 * 动画类型View
 *
 * @property vapView [AnimView] Vap动画引擎承载的容器控件
 * @property lottieView [LottieAnimationView] Lottie承载的容器控件
 * @property mp4View [VideoView] Mp4播放器承载的容器控件
 */
class AnimViewWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), LifecycleObserver {

    /** 图层定义 */
    @IntDef(Location.ANIM_VIEW, Location.ANIM_VIEW_VAP, Location.ANIM_VIEW_LOTTIE, Location.ANIM_VIEW_VIDEO)
    annotation class Location {
        companion object {
            /**
             * Layer codes share bit 0x200 and each adds one low bit, so getViews can test them
             * against a bit mask; 0x200 is therefore contained in every other code.
             */
            const val ANIM_VIEW = 0x200
            const val ANIM_VIEW_VAP = 0x201
            const val ANIM_VIEW_LOTTIE = 0x202
            const val ANIM_VIEW_VIDEO = 0x204
        }
    }

    /**--------------------------- 基础播放 变量 -------------------------------*/

    /** 动画播放View - 默认 */
    var defaultView: ImageView? = null

    /** 动画播放View - Vap */
    var vapView: AnimView? = null

    /** 动画播放View - Lottie */
    var lottieView: LottieAnimationView? = null

    /** 动画播放View - Mp4 */
    var mp4View: VideoView? = null

    /** View缓存map */
    var viewCache = mutableMapOf<Int, View>()

    /** The layers by type (ANIM_VIEW...), each inflated from its stub on first use; null where the layout has none. */
    fun getViews(): Map<Int, View?> = getViews<View?>()

    @JvmName("viewOfType")
    fun getView(type: Int): View? = getView<View>(type)

    /** 是否允许Release */
    var mRelease = true

    /** ViewStub容器 */
    private val mStub by lazy { mutableMapOf<Int, ViewStub>() }


    /**--------------------------- 行为控制 变量 -------------------------------*/

    /** 开启DEBUG模式 */
    var DEBUG = false


    /**--------------------------- 生命周期方法实现 -------------------------------*/

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        count++
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Players are released before the count drops, subject to mRelease; a wrapper with
        // mRelease false leaves its players untouched on detach.
        release()
        count--
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Stubs are looked up once here, after the layout's children exist. ensureView relies on
        // this map, so a wrapper whose children were not inflated from XML has no stubs and its
        // layer fields stay null.
        mStub[Location.ANIM_VIEW] = findViewById(R.id.anim_view_default)
        mStub[Location.ANIM_VIEW_VAP] = findViewById(R.id.anim_view_vap)
        mStub[Location.ANIM_VIEW_LOTTIE] = findViewById(R.id.anim_view_lottie)
        mStub[Location.ANIM_VIEW_VIDEO] = findViewById(R.id.anim_view_mp4)
    }


    /**--------------------------- 生命周期方法实现 -------------------------------*/

    /** [动画][控制] 暂停 */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Synchronized
    fun pause() {
        // Both pending tasks are cancelled before posting, so only the latest request takes
        // effect. For example, a pause followed 50 ms later by a resume cancels the pause, and
        // only the resume runs, 100 ms after it was requested.
        removeCallbacks(pauseTask)  // 移除 暂停 任务
        removeCallbacks(resumeTask)  // 移除 恢复 任务
        // Posted through this view, so the task runs on the UI thread and touches the players
        // there.
        postDelayed(pauseTask, 200)
    }

    /** [动画][控制] 实体任务 暂停播放 */
    private val pauseTask = Runnable {
        // Logging $this calls toString, which describes all four layers and the global count.
        Log.i(TAG, "pause called. $this")

        defaultView?.run {
            val drawable = drawable
            if (drawable is GifDrawable) drawable.pause()
        }

        vapView?.run {
            // Vap playback is stopped rather than paused; resumeTask restarts it from the last
            // file.
            stopPlay()
        }

        lottieView?.run {
            pauseAnimation()
        }

        mp4View?.run {
            pause()
        }
    }

    /** [动画][控制] 恢复 */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Synchronized
    fun resume() {
        removeCallbacks(pauseTask)  // 移除 暂停 任务
        removeCallbacks(resumeTask)  // 移除 恢复 任务
        // Cancels any pause still waiting out its 200 ms delay.
        postDelayed(resumeTask, 100)
    }

    /** [动画][控制] 实体任务 恢复播放 */
    private val resumeTask = Runnable {
        Log.i(TAG, "resume called. $this")

        defaultView?.run {
            val drawable = drawable
            if (drawable is GifDrawable) drawable.start()
        }

        vapView?.run {
            // Stopping first means startPlay always begins from a stopped player.
            if (isRunning()) {
                stopPlay()
            }
            setLoop(Int.MAX_VALUE)  // 设置为无限循环
            try {
                // Reads the declared field lastFile of the player's own class by reflection,
                // because a restart needs the source. A value that is not an IFileContainer
                // restarts nothing, and a missing field throws and is only logged.
                val field = javaClass.getDeclaredField("lastFile")
                field.isAccessible = true
                val lastFile = field.get(this)
                if (lastFile is IFileContainer) {
                    Log.i(TAG, "vap resume called $lastFile")
                    startPlay(lastFile)
                }
            } catch (e: Exception) {
                Log.e(TAG, "resume error on vap", e)
            }
        }

        lottieView?.run {
            // resumeAnimation continues Lottie from where pauseAnimation left it.
            resumeAnimation()
        }

        mp4View?.run {
            resume()
        }
    }


    /**
     * Only logs; playback is restarted on ON_RESUME, not here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        Log.i(TAG, "start called. $this")
    }

    /**
     * 在包含对象生命周期结束时 控制动画播放对象的释放
     * 仅当mRelease为true时执行，所有可播放View都会被复位和释放
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        // With mRelease false this is a no-op, including the call from onDetachedFromWindow.
        if (!mRelease) return

        // DEBUG gates only this log line.
        if (DEBUG) Log.i(TAG, "release called. $this")

        defaultView?.run {
            (drawable as? GifDrawable)?.run {
                try {
                    var executor: ScheduledThreadPoolExecutor? = null
                    var task: Runnable? = null
                    // Reads the GifDrawable's executor and render task by reflection, so the
                    // pending frame task can be removed from the executor queue before recycling.
                    // A field of another type leaves its local null and skips that step; a missing
                    // field throws and goes to the catch.
                    var field = javaClass.getDeclaredField("mExecutor")
                    field.isAccessible = true
                    val e = field.get(this)
                    if (e is ScheduledThreadPoolExecutor) {
                        executor = e
                    }
                    field = javaClass.getDeclaredField("mRenderTask")
                    field.isAccessible = true
                    val t = field.get(this)
                    if (t is Runnable) {
                        task = t
                    }

                    // 清理Gif动画任务
                    task?.run {
                        Log.i(TAG, "pl.droidsonroids.gif.GifDrawable clear")
                        executor?.remove(this)
                    }

                    // Reached only if the reflection above did not throw.
                    stop()
                    recycle()
                } catch (e: Exception) {
                    Log.e(TAG, "pl.droidsonroids.gif.GifDrawable error on release", e)
                }
            }

            (drawable as? WebPDrawable)?.run {
                stop()
                recycle()
            }

            // Runs for every drawable type, so the view drops its drawable after either recycle.
            setImageDrawable(null)
        }

        vapView?.run {
            stopPlay()
        }

        lottieView?.run {
            // Lottie is released by dropping its drawable rather than by a stop call.
            setImageDrawable(null)
        }

        mp4View?.run {
            stopPlayback()
        }
    }


    /**--------------------------- 对外工具方法 -------------------------------*/

    /**
     * 根据layout定义返回相应的View（如果存在）
     *
     * @param loc 图层定义
     *   参见 [Location]
     * @return 返回布局所定义的view，如果View不存在，则基于ViewStub方式实例化
     */
    fun <T : View?> getView(loc: Int = Location.ANIM_VIEW): T? {
        // Inflates the layer first, so calling getView adds that layer to the hierarchy. An
        // unknown loc inflates nothing and returns null. The cast to T is unchecked, so a wrong T
        // only fails where the caller uses the result.
        ensureView(loc)
        val result = when (loc) {
            Location.ANIM_VIEW -> defaultView as T?
            Location.ANIM_VIEW_VAP -> vapView as T?
            Location.ANIM_VIEW_LOTTIE -> lottieView as T?
            Location.ANIM_VIEW_VIDEO -> mp4View as T?
            else -> null
        }
        // Logs on every call, including calls made through getView(type).
        Log.i(TAG, "getView loc = $loc, result = $result")
        return result
    }

    /**
     * A layer is included when all of its bits are in locs. The default 0x7F07 contains 0x700 and
     * 0x007, so all four layers match. Because 0x200 is part of every code, any request also
     * inflates the default layer. For example, 0x201 yields ANIM_VIEW and ANIM_VIEW_VAP, and 0x203
     * adds ANIM_VIEW_LOTTIE as well.
     */
    fun <T : View?> getViews(locs: Int = 0x7F07): MutableMap<Int, T> {
        val targetMap = mutableMapOf<Int, T>()
        if (locs and Location.ANIM_VIEW == Location.ANIM_VIEW) {
            ensureView(Location.ANIM_VIEW)
            // The entry is added even when inflation left the field null, so the map can hold null
            // values.
            targetMap[Location.ANIM_VIEW] = defaultView as T
        }
        if (locs and Location.ANIM_VIEW_VAP == Location.ANIM_VIEW_VAP) {
            ensureView(Location.ANIM_VIEW_VAP)
            targetMap[Location.ANIM_VIEW_VAP] = vapView as T
        }
        if (locs and Location.ANIM_VIEW_LOTTIE == Location.ANIM_VIEW_LOTTIE) {
            ensureView(Location.ANIM_VIEW_LOTTIE)
            targetMap[Location.ANIM_VIEW_LOTTIE] = lottieView as T
        }
        if (locs and Location.ANIM_VIEW_VIDEO == Location.ANIM_VIEW_VIDEO) {
            ensureView(Location.ANIM_VIEW_VIDEO)
            targetMap[Location.ANIM_VIEW_VIDEO] = mp4View as T
        }
        Log.i(TAG, "getViews loc = $locs, result = ${targetMap.keys.size}：${targetMap.keys}")
        return targetMap
    }

    /**
     * 确保指定的view必须被实例化
     *
     * @param loc 图层定义
     */
    fun ensureView(@Location loc: Int) {
        // Once a field is set, its stub is not inflated again. With no stub, or an inflated view
        // of another type, the field stays null. ViewStub.inflate swaps the stub for the new view
        // in this layout.
        val stub = mStub[loc]
        when (loc) {
            Location.ANIM_VIEW -> if (defaultView == null) defaultView = stub?.inflate() as? ImageView
            Location.ANIM_VIEW_VAP -> if (vapView == null) vapView = stub?.inflate() as? AnimView
            Location.ANIM_VIEW_LOTTIE -> if (lottieView == null) lottieView = stub?.inflate() as? LottieAnimationView
            Location.ANIM_VIEW_VIDEO -> if (mp4View == null) mp4View = stub?.inflate() as? VideoView
        }
    }

    /**
     * 描述指定的视图状态
     *
     * @param loc 图层定义
     *   参见 [Location]
     * @return 视图状态描述
     */
    fun describeView(loc: Int = Location.ANIM_VIEW): String {
        // Does not inflate, so layers never requested print "null". Otherwise it prints the hex
        // identity hash, visibility, alpha and player state, e.g. "Location.ANIM_VIEW_VAP
        // 1a2b3c：0, 1.0, false".
        val builder = StringBuilder("${getLocationName(loc)}  ")
        when (loc) {
            Location.ANIM_VIEW -> if (defaultView == null) builder.append("null") else {
                defaultView!!.run {
                    builder.append("${Integer.toHexString(System.identityHashCode(defaultView!!))}：$visibility, $alpha, $drawable")
                }
            }
            Location.ANIM_VIEW_VAP -> if (vapView == null) builder.append("null") else {
                vapView!!.run {
                    builder.append("${Integer.toHexString(System.identityHashCode(vapView!!))}：$visibility, $alpha, ${isRunning()}")
                }
            }
            Location.ANIM_VIEW_LOTTIE -> if (lottieView == null) builder.append("null") else {
                lottieView!!.run {
                    builder.append("${Integer.toHexString(System.identityHashCode(lottieView!!))}：$visibility, $alpha, ${isAnimating()}, $maxFrame, $repeatCount, $repeatMode, $drawable")
                }
            }
            Location.ANIM_VIEW_VIDEO -> if (mp4View == null) builder.append("null") else {
                mp4View!!.run {
                    builder.append("${Integer.toHexString(System.identityHashCode(mp4View!!))}：$visibility, $alpha, $isPlaying, $duration, $currentPosition")
                }
            }
        }
        return builder.toString()
    }

    /**
     * Unknown codes fall back to the decimal number; for example, 0x203 prints "515".
     */
    fun getLocationName(loc: Int = Location.ANIM_VIEW) = when (loc) {
        Location.ANIM_VIEW -> "Location.ANIM_VIEW"
        Location.ANIM_VIEW_VAP -> "Location.ANIM_VIEW_VAP"
        Location.ANIM_VIEW_LOTTIE -> "Location.ANIM_VIEW_LOTTIE"
        Location.ANIM_VIEW_VIDEO -> "Location.ANIM_VIEW_VIDEO"
        else -> "$loc"
    }

    companion object {
        const val TAG = "AnimViewWrapper"
        /**
         * Counts attached wrappers across all instances; it rises in onAttachedToWindow and falls
         * in onDetachedFromWindow.
         */
        var count = 0
    }

    override fun toString(): String {
        // Every log line that prints $this goes through here, so pause, resume, start and release
        // logs include all four layer descriptions.
        val builder = StringBuilder("$TAG@${Integer.toHexString(System.identityHashCode(this))}:$visibility {")
        builder.append("  count=$count")
        builder.append('\n')
        builder.append("    ${describeView(Location.ANIM_VIEW)}")
        builder.append('\n')
        builder.append("    ${describeView(Location.ANIM_VIEW_VAP)}")
        builder.append('\n')
        builder.append("    ${describeView(Location.ANIM_VIEW_LOTTIE)}")
        builder.append('\n')
        builder.append("    ${describeView(Location.ANIM_VIEW_VIDEO)}")
        builder.append('\n')
        builder.append("}")
        builder.append('\n')
        return builder.toString()
    }

    fun clearViewCache() {
        // Cached views are kept even after removal from the hierarchy, so call this when children
        // change.
        viewCache.clear()
    }

    fun getCachedView(id: Int): View? {
        val cache = viewCache
        // Only hits are cached. An id that is not found is searched again on every call, and a
        // found view stays cached until clearViewCache.
        var targetView = cache[id]
        if (targetView == null) {
            targetView = findViewById(id)
            if (targetView != null) {
                cache[id] = targetView
            }
        }
        return targetView
    }
}
