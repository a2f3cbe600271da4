package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.util.g_2
import com.valvavia.sly.android.R
import wg.b_2

class UploadGameUserPopup(
    context: Context,
    private val tip:String
) :
    AttachPopupView(context) {

    fun showAt(attachView: View) {
        b_2.b_3(context).F(attachView).S(false).q0(PopupPosition.Bottom).m0(-context.resources.getDimensionPixelSize(R.dimen.ugu_offset_x)).r(this)
            .show()
    }

    /**
     * Width is capped at 80% of g_2.B(context), truncated. For example, 1080 gives 864.
     */
    override fun getMaxWidth(): Int {
        return (g_2.B(context)*0.8f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        // The tip text is set each time the popup is created, so it always matches the constructor
        // argument.
        findViewById<TextView>(R.id.tip_tv).text = tip
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_upload_game_user
    }
}
