/*
 * Centered popup base that binds a DismissReceiver to the window lifecycle and forwards clicks.
 * onCreate builds the receiver with this popup as its listener, attach registers it and detach
 * unregisters it, and its dismissPopup callback closes the popup. Clicks reach mClickFastListener
 * first, then dismiss the popup unless dismissAfterClick is false.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.util.DismissReceiver
import listeners.ViewClickListener

open class BaseCenterPopupView(
    context: Context,
    private val dismissAfterClick: Boolean = true
) : CenterPopupView(context), View.OnClickListener,
    DismissReceiver.DismissListener {

    var mDismissReceiver: DismissReceiver<DismissReceiver.DismissListener>? = null
    private var viewCache = mutableMapOf<Int, View>()
    /**
     * Renaming the generated setter keeps it from clashing with setMClickFastListener, which would
     * otherwise compile to the same JVM signature.
     */
    @set:JvmName("mClickFastListenerValue")
    var mClickFastListener: ViewClickListener? = null

    fun setMClickFastListener(listener: ViewClickListener?) {
        mClickFastListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The safe call skips registration while onCreate has not yet built the receiver.
        this.mDismissReceiver?.register()
    }

    override fun onClick(v: View?) {
        mClickFastListener?.onClick(v)
        if (dismissAfterClick) {
            dismissPopup()
        }
    }

    override fun onCreate() {
        super.onCreate()
        mDismissReceiver = DismissReceiver(this, context)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.mDismissReceiver?.unregister()
    }

    override fun dismissPopup() {
        dismiss()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Memoizes lookups by id: a miss walks the hierarchy once and stores only non-null results, so
     * an absent id is searched again on every call, and stored views keep being returned until
     * clearViewCache runs.
     */
    open fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
