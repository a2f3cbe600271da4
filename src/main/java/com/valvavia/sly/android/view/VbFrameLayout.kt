/*
 * Base FrameLayout that inflates a subclass's ViewBinding into itself during construction and then
 * calls initView. It also satisfies BaseView by logging request start, end and error under mTag,
 * with loading turned off.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.LogUtils
import ok.BaseView

abstract class VbFrameLayout<VB : ViewBinding> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), BaseView, PlaceHolderable {
    companion object {
        const val TAG = "VbFrameLayout"
    }

    var mTag = TAG
    abstract fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        attachToParent: Boolean = true
    ): VB

    var viewBinding: VB? = null

    abstract fun initView()

    init {
        val inflater = LayoutInflater.from(context)
        // attachToParent defaults to true, so the inflated layout becomes a child of this view.
        viewBinding = inflateBinding(inflater, this)
        // Runs inside the superclass constructor, before subclass property initializers, so
        // initView must not depend on subclass fields.
        initView()
    }

    override fun isLoadingEnable(requestId: Int): Boolean {
        return false
    }

    override fun start(requestId: Int) {
        LogUtils.iTag(mTag, "start requestId:$requestId")
    }

    override fun end(requestId: Int) {
        LogUtils.iTag(mTag, "end requestId:$requestId")
    }

    /** Subclasses keep their own cache of looked-up views; by default a lookup is not cached. */
    open fun getCachedView(resId: Int): android.view.View? = findViewById(resId)

    open fun clearViewCache() {}

    override fun error(e: Throwable?, requestId: Int) {
        LogUtils.iTag(mTag, "error requestId:$requestId, ${e?.message}")
    }
}
