/*
 * A centered popup asking the user to accept the user agreement and privacy policy. Its message is
 * built from string resources, with two clickable spans that open the matching web pages. Both
 * buttons go through onClick, which passes the clicked view to the listener from
 * setOnMyClickListener and then dismisses, so the listener must tell cancel from ok by the view.
 * The link handlers cast context to BaseActivity, so the popup needs such an activity as its
 * context.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.SpanUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.WebViewActivity
import listeners.ClickListener

class LoginAgreementPopup(context: Context) : CenterPopupView(context), View.OnClickListener{

    private var onClickListener: ClickListener? = null

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.onClickListener = onClickListener
    }

    private fun openUserAgreement(view: View){
        WebViewActivity.startWebView(context as BaseActivity, ApiRequests.commonH5Url("/agreement"), resources.getString(R.string.agreement_title))
    }

    private fun openPrivacyAgreement(view: View){
        WebViewActivity.startWebView(context as BaseActivity, ApiRequests.commonH5Url("/agreement/privacy"), resources.getString(R.string.privacy_title))
    }

    override fun onClick(v: View?) {
        // With no listener set, either button only closes the popup.
        onClickListener?.onClick(v)
        dismiss()
    }

    override fun getImplLayoutId(): Int {

        return R.layout.dialog_login_agreement
    }

    override fun onCreate() {
        super.onCreate()
        // Each setClickSpan applies to the segment appended just before it, in the main font color
        // with no underline, so only the two agreement titles are clickable. create applies the
        // result to the TextView.
        SpanUtils
            .with(findViewById<TextView>(R.id.iv_message_agreement))
            .append(resources.getString(R.string.login_msg_04))
            .append(resources.getString(R.string.login_msg_02))
            .setClickSpan(resources.getColor(R.color.font_color_main),false) {
                openUserAgreement(it)
            }
            .append("和")
            .append(resources.getString(R.string.login_msg_03))
            .setClickSpan(resources.getColor(R.color.font_color_main),false) {
                openPrivacyAgreement(it)
            }
            .append(resources.getString(R.string.login_msg_05))
            .create()

        val cancel = findViewById<Button>(com.synenix.cloudgame.R.id.btn_cancel)
        val ok = findViewById<Button>(com.synenix.cloudgame.R.id.btn_ok)
        // Both buttons share this one handler and onClick does not tell them apart.
        cancel.setOnClickListener(this)
        ok.setOnClickListener(this)
    }

    /**
     * Caps the popup width at this dimension.
     */
    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.leave_sort_popup_width)
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun findCachedView(id: Int): View? {
        // Views found are memoized by id until clearViews; null results are not cached.
        return viewCache[id] ?: findViewById<View>(id)?.apply { viewCache[id] = this }
    }

    fun clearViews() {
        viewCache.clear()
    }
}
