/*
 * A bottom popup that shows a user's avatar and name with one action to turn a reminder on or off,
 * plus a cancel action. onCreate fills the views through findCachedView and picks the action label
 * from isOpenedRemind. Tapping the action runs mRemindChangeListener and then dismisses; cancel
 * only dismisses. The popup never flips isOpenedRemind itself, so the listener has to track the
 * new state.
 */
package com.valvavia.sly.android.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.RequestListener
import de.hdodenhof.circleimageview.CircleImageView

@SuppressLint("ViewConstructor")
class LiveReminderPopup(
    context: Context,
    var isOpenedRemind: Boolean,
    var userAvatar: String,
    var userName: String
) : BottomPopupView(context), RequestListener {

    /**
     * Called with no arguments before the popup dismisses; when null, the reminder tap just closes
     * the popup.
     */
    var mRemindChangeListener : (() -> Unit)? = null

    private fun onRemindClick(v: View) {
        mRemindChangeListener?.let { it() }
        dismiss()
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        // true shows the close label and false shows the open label, so the same view and click
        // handler serve both directions.
        if (isOpenedRemind) {
            (findCachedView(R.id.tv_live_remind) as TextView).text = context.getString(R.string.str_close_remind)
        } else {
            (findCachedView(R.id.tv_live_remind) as TextView).text = context.getString(R.string.str_open_remind)
        }
        GlideImageLoader.getInstance().displayWithRes(context,userAvatar, findCachedView(R.id.iv_avatar) as CircleImageView)
        (findCachedView(R.id.tv_user_name) as TextView).text = userName
        (findCachedView(R.id.tv_live_remind) as TextView).setOnClickListener { onRemindClick(it) }
        (findCachedView(R.id.tv_cancel) as TextView).setOnClickListener { onCancelClick(it) }
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun findCachedView(id: Int): View? {
        // Checks the map first and falls back to findViewById. Only non-null results are stored,
        // so a missing id is looked up again on every call, and cached views stay held until
        // clearViews runs.
        return viewCache[id] ?: findViewById<View>(id)?.apply { viewCache[id] = this }
    }

    fun clearViews() {
        viewCache.clear()
    }


    override fun getImplLayoutId(): Int {
        return R.layout.popup_live_reminder
    }
}
