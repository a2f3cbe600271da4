/*
 * Shows a tip bubble with no shadow below a given view, holding the text passed to the
 * constructor. showAt anchors the bubble under attachView, and onCreate then writes the tip into
 * tip_tv.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.util.XPopupUtils
import com.valvavia.sly.android.R

class UploadGameUserPopup(
    context: Context,
    private val tip:String
) :
    AttachPopupView(context) {

    fun showAt(attachView: View) {
        // offsetX takes the negated ugu_offset_x dimension, so a positive resource value moves the
        // bubble left by that many pixels.
        XPopup.Builder(context).atView(attachView).hasShadowBg(false).popupPosition(PopupPosition.Bottom).offsetX(-context.resources.getDimensionPixelSize(R.dimen.ugu_offset_x)).asCustom(this)
            .show()
    }

    /**
     * Width is capped at 80% of XPopupUtils.getScreenWidth(context), truncated. For example, 1080 gives 864.
     */
    override fun getMaxWidth(): Int {
        return (XPopupUtils.getScreenWidth(context)*0.8f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tip_tv).text = tip
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_upload_game_user
    }
}
