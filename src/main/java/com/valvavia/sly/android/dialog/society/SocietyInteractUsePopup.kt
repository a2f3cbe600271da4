/*
 * Fills the medal view once in onCreate and closes on the OK view; showPopup displays it through
 * XPopup on the host activity. A non-empty createTime counts as obtained and switches both the
 * logo (logo or logoGrey) and the text under the name.
 */
package com.valvavia.sly.android.dialog.society

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.valvavia.sly.android.dialog.BaseCenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.society.Medal
import com.valvavia.sly.android.common.GlideImageLoader

/**
 * 互动勋章: one of the user's interaction medals in their club — its logo (grey until obtained),
 * name and how it is earned.
 */
class SocietyInteractUsePopup(
    private val hostActivity: Activity,
    private val societyName: String?,
    private val medal: Medal?
) : BaseCenterPopupView(hostActivity) {

    override fun getImplLayoutId(): Int = R.layout.popup_society_interact_use

    override fun onCreate() {
        super.onCreate()
        val obtained = !TextUtils.isEmpty(medal?.createTime)
        GlideImageLoader.getInstance().loadImage(hostActivity, if (obtained) medal?.logo else medal?.logoGrey, findViewById<ImageView>(R.id.interact_logo))
        findViewById<TextView>(R.id.interact_name)?.text = medal?.name ?: ""
        findViewById<TextView>(R.id.interact_intro)?.text =
            if (obtained) "「${societyName ?: ""}」${medal?.intro ?: ""}" else medal?.tips ?: medal?.intro ?: ""
        findViewById<View>(R.id.ok_tv)?.setOnClickListener { dismiss() }
    }

    fun showPopup() {
        XPopup.Builder(hostActivity).asCustom(this).show()
    }
}
