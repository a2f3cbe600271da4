/*
 * Shows the loading_webrtc_connect layout as a centred popup. showPopup scales it in from the
 * centre and turns off dismissal by outside touch and back press, so only code can close it.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.valvavia.sly.android.R

class WebrtcConnectLoading(context: Context) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

    }
    fun showPopup(){
        XPopup.Builder(context).popupAnimation(PopupAnimation.ScaleAlphaFromCenter).dismissOnTouchOutside(false).dismissOnBackPressed(false).isViewMode(true).asCustom(this).show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.loading_webrtc_connect
    }

}
