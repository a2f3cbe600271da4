/*
 * Shows a full-image promotional popup built from one section bean: onCreate loads the image and
 * wires the clicks, and showWithCallback displays it. Tapping the image navigates through
 * AppUtil.jumpToTarget and then dismisses, while the close icon only dismisses.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.view.View
import android.widget.ImageView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener

class GiveUpPayADPopup(
    val hostActivity: SlyActivity,
    val sectionBean: SectionImageBean.SectionBean
) : BaseCenterPopupView(hostActivity) {

    override fun onCreate() {
        super.onCreate()
        (findViewById<View>(com.synenix.cloudgame.R.id.iv_close) as ImageView?)?.setOnClickListener { view: View ->
            this.onCloseClick(
                view
            )
        }

        (findViewById<View>(R.id.app_home_dialog_content) as ImageView?)?.let {
            GlideImageLoader.instance().displayWithRes(
                hostActivity,
                sectionBean.image,
                it,
                0
            )


            it.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {

                    // A null target_type becomes 0. The title, the target value and a fixed source
                    // tag are passed on as they are.
                    AppUtil.jumpToTarget(
                        hostActivity,
                        sectionBean.target_type?.toInt() ?: 0,
                        sectionBean.title,
                        sectionBean.target_value,
                        "give_up_pay_ad"
                    )
                    // Dismissed only after the jump has been started.
                    dismiss()
                }
            })
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Outside touches and the back key are both disabled, so in this class only the close icon or
     * an image tap closes the popup. Returns this so the caller can chain further calls.
     */
    fun showWithCallback(popupCallback: XPopupCallback? = null): GiveUpPayADPopup {
        XPopup.Builder(hostActivity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .setPopupCallback(popupCallback)
            .asCustom(this)
            .show()
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_give_up_pay_ad
    }
}
