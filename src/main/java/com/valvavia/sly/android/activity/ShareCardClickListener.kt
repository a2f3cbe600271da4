/*
 * Handles a share-card popup's send and close buttons, reading the popup through a holder each
 * time a button is clicked.
 */
package com.valvavia.sly.android.activity

import android.text.TextUtils
import android.view.View
import app.http.callback.ApiRequests
import com.synenix.cloudgame.R
import com.valvavia.sly.android.dialog.ShareCardPopup
import kotlin.jvm.internal.Ref
import listeners.ClickListener

class ShareCardClickListener(
    private val popupRef: Ref.ObjectRef<ShareCardPopup>,
    private val activity: WebViewActivity,
    private val phone: String,
) : ClickListener {

    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_send) {
            // Phone verification runs only when the popup has a non-empty message, and
            // onSendClicked is called either way.
            if (!TextUtils.isEmpty(popupRef.element?.sendMessage)) {
                ApiRequests.verifyCardGivePhone(activity, phone, popupRef.element?.sendMessage!!, 0)
            }
            popupRef.element?.onSendClicked()
        } else if (v?.id == R.id.iv_close) {
            popupRef.element?.dismiss()
        }
    }
}
