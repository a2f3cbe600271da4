/*
 * Records that this user has seen this section by writing an SPUtils entry when the home dialog
 * popup is shown.
 */
package com.valvavia.sly.android.activity

import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.util.AppUtil
import com.lxj.xpopup.interfaces.SimpleCallback

class AppHomeDialogPopupListener (private val bean: SectionImageBean.SectionBean?): SimpleCallback() {
    override fun onShow(popupView: BasePopupView?) {
        // key: uid_sectionId, value: sectionId_title
        SPUtils.getInstance().put(
            "${AppUtil.getCurrentUser()?.uid}_${bean?.id}",
            "${bean?.id}_${bean?.title}"
        )
    }
}
