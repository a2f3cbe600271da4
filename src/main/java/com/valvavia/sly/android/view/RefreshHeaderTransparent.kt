/*
 * Shows a looping frame animation as a transparent pull-to-refresh header for SmartRefreshLayout.
 * The constructor inflates a layout into this LinearLayout and keeps its ImageView, whose drawable
 * is cast to AnimationDrawable. The layout then drives the animation only through onMoving:
 * dragging starts it, and releasing near the top stops it. Most other header callbacks are left
 * empty. getOrCreate hands out one weakly held instance per Context.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import java.lang.ref.WeakReference
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.valvavia.sly.android.R
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
/**
 * One instance per context is shared through getOrCreate, but the constructor is public, so other instances
 * can still be built.
 */
class RefreshHeaderTransparent(context: Context) : LinearLayout(context), RefreshHeader {
    private var loadingImage: ImageView? = null

    /**
     * Holding the shared header weakly lets it be collected once no layout uses it; the next
     * getOrCreate then builds a fresh one.
     */
    companion object {
        /**
         * Volatile makes a reference written inside the synchronized block visible to the
         * lock-free first read in getOrCreate.
         */
        @Volatile
        private var instance: WeakReference<RefreshHeaderTransparent>? = null

        // 双重检查创建单例
        fun getOrCreate(context: Context): RefreshHeaderTransparent? = instance?.get()?.takeIf { it.context === context } ?: synchronized(
            RefreshHeaderTransparent::class.java
        ) {
            // The shared header is reused only for the context it was built with; another context
            // builds a new one.
            instance?.get()?.takeIf { it.context === context }
                ?: RefreshHeaderTransparent(context).also { instance = WeakReference(it) }
        }
    }

    /**
     * Inflating in the constructor sets loadingImage before the refresh layout can call onMoving.
     */
    init {
        initView(context)
    }

    fun initView(context: Context) {
        val layoutInflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the inflated children to this header, so the returned
        // view is the header itself and findViewById searches those children.
        val view: View = layoutInflater.inflate(R.layout.refresh_header_loading_animation, this)
        loadingImage = view.findViewById<View>(R.id.loading_anim_img) as ImageView
    }

    override fun getView(): View = this

    /**
     * Translate makes the header move together with the content as it is pulled.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    /** Opening by itself is not supported by this header (kernel 2.1 asks). */
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onInitialized(kernel: RefreshKernel, headerHeight: Int, maxDragHeight: Int) {}

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}

    override fun onStartAnimator(layout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    /**
     * Returning 0 asks the layout for no extra delay before the header closes.
     */
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        return 0
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {

    }
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    public override fun setPrimaryColors(vararg colors: Int) {

    }

    fun onPullProgress(percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    fun onReleaseProgress(percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    fun onLayoutChanged(refreshLayout: RefreshLayout?, offset: Int, height: Int) {

    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // With a drag at offset 30 the animation starts. After a release at offset 40 it stops.
        // After a release at offset 80 neither branch runs, so it keeps playing.
        if (isDragging && offset > 20 ) {
            startAnimation()
        } else if (!isDragging && offset < 60){
            stopAnimation()
        }
    }

    fun startAnimation(){
        // The isRunning check keeps repeated move events from restarting the animation on every
        // frame.
        if (!(loadingImage?.drawable as AnimationDrawable).isRunning) {
            (loadingImage?.drawable as AnimationDrawable).start()
        }
    }

    fun stopAnimation() {
        // Selecting frame 0 before stopping leaves the idle header on its first frame rather than
        // where playback stopped.
        if ((loadingImage?.drawable as AnimationDrawable).isRunning) {
            (loadingImage?.drawable as AnimationDrawable).selectDrawable(0)
            (loadingImage?.drawable as AnimationDrawable).stop()
        }
    }

}
