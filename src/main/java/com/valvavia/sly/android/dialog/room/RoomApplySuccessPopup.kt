/*
 * Shows a centred confirmation popup whose close, create-room and ask buttons all forward the
 * tapped view to one ClickListener and then dismiss. The listener tells the actions apart by the
 * view passed to it. Width is capped by a dimension resource.
 */
package com.valvavia.sly.android.dialog.room

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import listeners.ClickListener

class RoomApplySuccessPopup(context: Context) : CenterPopupView(context), View.OnClickListener {

    private var onMyClickListener: ClickListener? = null

    fun setOnMyClickListener(onClickListener: ClickListener) {
        onMyClickListener = onClickListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_room_apply_success
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.leave_sort_popup_width)
    }

    /**
     * Every wired button takes this same path, so the popup always closes after the listener
     * returns.
     */
    override fun onClick(v: View?) {
        onMyClickListener?.onClick(v)
        dismiss()
    }

    /**
     * The casts expect each id to exist with that view type, and the lookups store each view in
     * viewCache.
     */
    override fun onCreate() {
        super.onCreate()
        (findCachedView(R.id.close_btn) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.create_room_btn) as TextView).setOnClickListener(this)
        (findCachedView(R.id.create_room_ask) as TextView).setOnClickListener(this)
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    fun findCachedView(viewId: Int): View? {
        var childView: View? = viewCache[viewId]
        if (childView == null) {
            childView = findViewById(viewId)
            childView?.let { viewCache[viewId] = it }
        }

        return childView
    }

    fun clearCache() {
        viewCache.clear()
    }

}
