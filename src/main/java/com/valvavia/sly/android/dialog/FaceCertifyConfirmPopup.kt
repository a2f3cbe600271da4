/*
 * Full-screen confirmation popup shown before face verification, which requires the user to accept
 * the user agreement and privacy policy first. The acceptance state lives in agreed and is
 * mirrored by the image level of the checkbox view. Tapping start without acceptance opens a
 * LoginAgreementPopup. Its OK button sets agreed and clicks start again, which then forwards the
 * click to the registered listener and dismisses. An errorCode of 20156 replaces the hint text,
 * and views are read through a small id cache.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.view.webp.WebPDrawable
import app.http.callback.ApiRequests
import listeners.ClickListener

class FaceCertifyConfirmPopup(context: Context, private val errorCode: Int) : FullScreenPopupView(context), View.OnClickListener {

    /**
     * Each checkbox tap flips this value, and the image level follows it: 0 means not accepted, 1
     * means accepted.
     */
    private var agreed = false
    private var myClickListener: ClickListener?=null
    /**
     * Id-to-view cache filled by getCachedView and emptied only by clearCache.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreate() {
        super.onCreate()
        // Monthly recharge limit reached
        if (errorCode == 20156) {
            // The first span is coloured with colorAccent but given no click action.
            SpanUtils.with(getCachedView(R.id.tv_hint) as TextView)
                .append("由于您本月的充值金额已达上限")
                .setClickSpan(resources.getColor(R.color.colorAccent), false, null)
                .append("，为确保是本人操作，\n需要进行人脸识别后才能继续充值")
                .create()
        }

        // Builds the agreement line with two tappable spans, the user agreement and the privacy
        // policy, each opening its web page.
        SpanUtils.with(getCachedView(R.id.remark_tv) as TextView)
            .append(resources.getString(R.string.login_msg_01))
            .append(resources.getString(R.string.login_msg_02)).setClickSpan(resources.getColor(R.color.color_333333), false){
                openUserAgreement(it)
            }
            .append("和")
            .append(resources.getString(R.string.login_msg_03)).setClickSpan(resources.getColor(R.color.color_333333), false){
                openPrivacyPolicy(it)
            }
            .create()

        (getCachedView(R.id.iv_agreement_level) as ImageView).setOnClickListener {
            if(agreed) {
                agreed = false
                (getCachedView(R.id.iv_agreement_level) as ImageView).setImageLevel(0)
            }
            else {
                agreed = true
                (getCachedView(R.id.iv_agreement_level) as ImageView).setImageLevel(1)
            }
        }

        (getCachedView(R.id.btn_start_face_certify) as Button).setOnClickListener(this)
        (getCachedView(R.id.iv_close) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.iv_scan_anim) as ImageView?)?.setImageDrawable(WebPDrawable.fromResource(context, R.mipmap.face_certify_bg))
    }

    private fun showLoginAgreement(){
        // The cast requires this popup to have been created with an Activity context.
        val popup = LoginAgreementPopup(context as Activity)
        popup.setOnMyClickListener( object: ClickListener{
            override fun onClick(view: View?) {
                when (view?.id) {
                    com.synenix.cloudgame.R.id.btn_ok -> {
                        // Marks acceptance, then re-clicks the start button, so onClick now passes
                        // the agreed check and continues the normal flow.
                        agreed = true
                        (getCachedView(R.id.iv_agreement_level) as ImageView).setImageLevel(1)
                        (getCachedView(R.id.btn_start_face_certify) as Button).callOnClick()
                    }

                }
            }
        })
        XPopup.Builder(context as Activity)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asCustom(popup).show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_face_certify_confirm
    }

    override fun onClick(v: View?) {
        // Start clicks made before acceptance stop here. Any other click, including iv_close, is
        // forwarded to the listener, and then the popup is dismissed.
        if (v?.id == com.synenix.cloudgame.R.id.btn_start_face_certify && !agreed) {
            showLoginAgreement()
            return
        }
        myClickListener?.onClick(v)
        dismiss()
    }

    /**
     * Shown without animation or a shadow background, with a light status bar.
     */
    fun showPopup() {
        XPopup.Builder(context)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .hasStatusBar(true)
            .isLightStatusBar(true)
            .asCustom(this).show()
    }

    private fun openUserAgreement(view: View) {
        WebViewActivity.startWebView(context as Activity, ApiRequests.commonH5Url("/agreement"), resources.getString(R.string.agreement_title))
    }

    private fun openPrivacyPolicy(view: View) {
        WebViewActivity.startWebView(
            context as Activity,
            ApiRequests.commonH5Url("/agreement/privacy"),
            resources.getString(R.string.privacy_title)
        )
    }

    fun clearCache() {
        viewCache.clear()
    }

    /**
     * Each id costs one findViewById until it is cached. A null result is not stored, so a missing
     * id is searched again on every call.
     */
    fun getCachedView(id: Int): View? {
        val cache = viewCache
        var v = cache[id]
        if (v == null) {
            v = findViewById(id)
            if (v != null) {
                cache[id] = v
            }
        }
        return v
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        myClickListener=onClickListener
    }
}
