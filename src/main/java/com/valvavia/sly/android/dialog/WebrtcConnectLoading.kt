package com.valvavia.sly.android.dialog

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.valvavia.sly.android.R
import wg.b_2

/**
 * A loading popup with no logic of its own; the layout loading_webrtc_connect provides its
 * content.
 */
class WebrtcConnectLoading(context: Context) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

    }
    fun showPopup(){
        b_2.b_3(context).o0(PopupAnimation.ScaleAlphaFromCenter).N(false).M(false).f0(true).r(this).show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.loading_webrtc_connect
    }

}
