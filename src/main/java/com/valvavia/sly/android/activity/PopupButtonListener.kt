/*
 * Routes a popup's ok and cancel clicks. Each click runs its optional native Runnable first, then
 * calls a JavaScript function named in params, if one is given.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.synenix.cloudgame.R
import listeners.ClickListener

class PopupButtonListener(
    private val onOkRunnable: Runnable?,
    private val params: Map<String, String>?,
    private val onCancelRunnable: Runnable?,
    private val activity: WebViewActivity
) : ClickListener {

    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_ok) {
            onOkRunnable?.run()
            val okAction = params?.get("popupOkAction")
            if (okAction != null) {
                // The stored value is used as a function name and called with no arguments, e.g.
                // "onPopupOk" becomes onPopupOk().
                activity.agentWeb?.jsAccessEntrace?.quickCallJs("${okAction}()")
            }
        } else if (v?.id == R.id.btn_cancel) {
            onCancelRunnable?.run()
            val cancelAction = params?.get("popupCancelAction")
            if (cancelAction != null) {
                activity.agentWeb?.jsAccessEntrace?.quickCallJs("${cancelAction}()")
            }
        }
    }
}
