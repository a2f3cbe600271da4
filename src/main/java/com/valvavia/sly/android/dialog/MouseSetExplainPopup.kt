/*
 * A centered explanation dialog that shows one WebP resource in an image and closes when the ok
 * text is tapped. The image is set in onCreate from the resource id given to the constructor.
 * showPopup ignores back presses and outside touches, so the ok text is the only way to dismiss
 * it. Width and height are capped by dimension resources.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.view.webp.WebPDrawable

class MouseSetExplainPopup(context: Context, private val webpResId: Int) : CenterPopupView(context) {

    var viewCache = mutableMapOf<Int, View>()

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.explain_img).setImageDrawable(
            WebPDrawable.fromResource(
                context, webpResId
            )
        )
        findViewById<TextView>(R.id.ok_tv).setOnClickListener {
            dismiss()
        }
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
        return R.layout.popup_mouse_set_explain
    }

    override fun getMaxHeight(): Int = resources.getDimensionPixelSize(R.dimen.popup_my_key_list_height)

    override fun getMaxWidth(): Int = resources.getDimensionPixelSize(R.dimen.game_popup_width)

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Checks viewCache before calling findViewById and stores only non-null hits, so repeated
     * calls for a missing id search the view tree each time.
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
}
