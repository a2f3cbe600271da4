/*
 * Provides a pull-to-refresh header for SmartRefreshLayout that shows a GIF animation while the
 * user drags. A new GifDrawable is attached each time the view enters a window. onMoving starts
 * the GIF when the drag goes past 60 and stops it when the layout settles below 40. On detach the
 * GIF is stopped, recycled and removed from the ImageView. Most RefreshHeader callbacks are left
 * empty.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.LogUtils
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.valvavia.sly.android.R

import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import pl.droidsonroids.gif.GifDrawable

class MyRefreshAnimHeader(context: Context) : LinearLayout(context),
    RefreshHeader {
    /**
     * If the inflated view is not an ImageView this stays null, and every GIF helper then does
     * nothing.
     */
    var animImage: ImageView? = null

    init {
        initView(context)
    }

    fun initView(context: Context) {

        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Because root is this, the layout is attached to the header and the header itself is
        // returned, so the lookup below searches this header's children.
        val view = inflater.inflate(
            R.layout.refresh_header_loading_animation,
            this,
        )
        view.findViewById<View>(R.id.loading_anim_img).let {
            animImage = if (it is ImageView) {
                it
            } else {
                null
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A new GifDrawable is created on every attach, because detaching recycles the previous
        // one.
        animImage?.setImageDrawable(GifDrawable(resources, R.raw.jump))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopGif()
        // The GIF is stopped before it is recycled, and the ImageView keeps no reference
        // afterwards, so the next attach starts clean.
        recycleGif()
        animImage?.setImageDrawable(null)
        Log.i("MyRefreshAnimHeader", "onDetachedFromWindow gifDrawable.stop()")

    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate //指定为平移，不能null
    }


    /** Opening by itself is not supported by this header (kernel 2.1 asks). */
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 0
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, bottomHeight: Int) {}

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    fun onPulling(percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    fun onReleasing(percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    fun onRefreshReleased(refreshLayout: RefreshLayout?, height: Int, maxDragHeight: Int) {

    }


    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // The thresholds give hysteresis. While the user is dragging, only offsets above 60 start
        // the GIF; once released, only offsets below 40 stop it. A released offset of 50 leaves it
        // playing.
        if (isDragging && offset > 60) {
            startGif()
        } else if (!isDragging && offset < 40) {
            stopGif()
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    fun recycleGif() {
        // Exceptions thrown while recycling are only logged, so detach continues.
        try {
            (animImage?.drawable as? GifDrawable)?.let { gifDrawable ->
                gifDrawable.recycle()
            }
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    fun startGif() {
        try {
            (animImage?.drawable as? GifDrawable)?.let { gifDrawable ->
                if (!gifDrawable.isPlaying && !gifDrawable.isRecycled) {
                    gifDrawable.start()
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    fun stopGif() {
        try {
            (animImage?.drawable as? GifDrawable)?.let { gifDrawable ->
                if (gifDrawable.isPlaying && !gifDrawable.isRecycled) {
                    gifDrawable.stop()
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

}
