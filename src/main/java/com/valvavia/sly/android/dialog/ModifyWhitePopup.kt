/*
 * A centered dialog that shows a message and a change label, with an optional close icon. onCreate
 * fills both texts and sends taps on the change, exit and cs views and on the close image to
 * onClick. onClick passes the tapped view to the listener from setOnMyClickListener and then
 * dismisses the popup. showPopup stops back presses and outside touches from closing it, so those
 * views are the only way out.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.synenix.cloudgame.R.id as CloudGameViewIds
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import listeners.ClickListener

class ModifyWhitePopup(
    context: Context,
    private val message: String,
    private val changeText: String,
    private val isShowCloseIcon: Boolean = false
) : CenterPopupView(context), View.OnClickListener {

    var viewCache = mutableMapOf<Int, View>()
    private var clickListener: ClickListener? = null
    /**
     * The listener runs before dismiss, so a caller can tell the taps apart by view id; with no
     * listener set, a tap only dismisses.
     */
    override fun onClick(view: View?) {
        clickListener?.onClick(view)
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(CloudGameViewIds.message_tv).text = message
        findViewById<TextView>(R.id.change_tv).text = changeText
        val closeImg = findViewById<ImageView>(CloudGameViewIds.close_img)
        if (isShowCloseIcon) {
            closeImg.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden icon takes no layout space; it still gets
            // the click handler below.
            closeImg.visibility = View.GONE
        }
        findViewById<FrameLayout>(R.id.change_fl).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.exit_fl).setOnClickListener(this)
        findViewById<TextView>(R.id.cs_tv).setOnClickListener(this)
        closeImg.setOnClickListener(this)
    }

    fun showPopup() {
        XPopup.Builder(context)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this)
            .show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_modify_white
    }

    override fun getMaxWidth(): Int = resources.getDimensionPixelSize(R.dimen.game_popup_width)

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A null lookup result is not cached, so an id that is absent is searched for again on each
     * call.
     */
    fun findCachedViewById(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.clickListener = onClickListener
    }
}
