/*
 * Drives a society-share flow for an activity card. showConfirmPopup opens a confirmation popup
 * whose clicks go to ShareSocietyClickListener. sendShareMessage builds an attachment from the
 * card in cardRef and passes both to the activity, and onCancel does nothing.
 */
package com.valvavia.sly.android.activity

import com.valvavia.sly.android.api.ShareGameAttachment
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.dialog.ShareSocietyConfirmPopup
import kotlin.jvm.internal.Ref
import listeners.MessageShareListener

class ShareSocietyConfirmCallback(
    private val cardRef: Ref.ObjectRef<CardGiveBean>,
    private val jumpUrl: String,
    private val activity: WebViewActivity,
    private val mySocietyBean: MySocietyBean
) : MessageShareListener {
    override fun showConfirmPopup() {
        // Without a society name no popup is created, and the null-safe calls below then skip
        // wiring and showing it.
        val popup = mySocietyBean.societyInfoResult?.society?.name?.let {
            ShareSocietyConfirmPopup(
                activity,
                "活动",
                it
            )
        }
        popup?.onMyClickListener = ShareSocietyClickListener(
            activity, cardRef, jumpUrl, mySocietyBean
        )
        popup?.showPopup()
    }

    override fun sendShareMessage() {
        val attachment = ShareGameAttachment(
            cardRef.element!!.title,
            cardRef.element!!.description,
            cardRef.element!!.image,
            "",
            "activity"
        )
        attachment.jump_url = jumpUrl
        activity.showCardAttachPopup(cardRef.element!!, attachment)
    }

    override fun onCancel() {

    }
}
