/*
 * Shows a centred info popup whose image view holds a WebP drawable taken from resources.
 * showPopup builds it with hasStatusBar and hasNavigationBar turned off.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.widget.ImageView
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.view.webp.WebPDrawable

class WheelToolbarInfoPopup : CenterPopupView {

    constructor(context: Context) : super(context){}

    override fun onCreate() {
        super.onCreate()
        // The image drawable is built from wheel_toolbar_bg by WebPDrawable.fromResource and set
        // once the layout is inflated.
        findViewById<ImageView>(R.id.wheel_toolbar_img).setImageDrawable(
            WebPDrawable.fromResource(context, R.drawable.wheel_toolbar_bg))
    }

    /**
     * Dismissal by outside touch and back press keeps the library's default setting here, unlike
     * the switch-game and loading popups, which turn it off.
     */
    fun showPopup(){
        XPopup.Builder(context).hasStatusBar(false).hasNavigationBar(false).asCustom(this).show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_wheel_toolbar_info
    }
}
