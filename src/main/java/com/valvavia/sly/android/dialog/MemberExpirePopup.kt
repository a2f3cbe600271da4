package com.valvavia.sly.android.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.http.callback.ApiRequests
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener

/**
 * Tells the user the membership ends soon ([flags] has 4) or has ended ([flags] has 8), with
 * [mLastDays] days; the flag bits 1 and 2 say vip or vvip. Renewing opens the vip centre; the
 * other button closes the reminder for today. The popup shows once its listener is given.
 */
class MemberExpirePopup(private val hostActivity: Activity?, private val flags: Int) :
    BaseCenterPopupView(hostActivity!!), RequestListener {

    var mLastDays: Long = 0
    var mCallback: ((Boolean?) -> Unit)? = null
    /** 1 after renewing, 2 after closing for today, 0 otherwise. */
    var mDismissType = 0

    var popupListener: SimpleCallback? = null
        set(value) {
            field = value
            XPopup.Builder(context).setPopupCallback(value).asCustom(this).show()
        }

    override fun getImplLayoutId(): Int = R.layout.popup_member_expire

    override fun onCreate() {
        super.onCreate()
        val member = if (flags and 2 != 0) "超级会员" else "会员"
        findViewById<TextView>(R.id.tv_content)?.text =
            if (flags and 4 != 0) "您的${member}将在${mLastDays}天后到期" else "您的${member}已过期${mLastDays}天"
        findViewById<View>(com.synenix.cloudgame.R.id.btn_ok)?.setOnClickListener(this)
        findViewById<View>(com.synenix.cloudgame.R.id.btn_cancel)?.setOnClickListener(this)
        ApiRequests.fetchSectionImages(this, "member_expire", 0)
    }

    override fun onClick(v: View?) {
        if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
            mDismissType = 1
            mCallback?.invoke(true)
            hostActivity?.let { WebViewActivity.startWebView(it, ApiRequests.commonH5Url("/vipCenter")) }
        } else if (v?.id == com.synenix.cloudgame.R.id.btn_cancel) {
            mDismissType = 2
            mCallback?.invoke(false)
        }
        super.onClick(v)
    }

    fun updateSection(response: ResponseItem<SectionImageBean>?, key: String) {
        val image = response?.data?.images?.firstOrNull()?.image ?: return
        GlideImageLoader.instance.display(context, image, findViewById<ImageView>(R.id.iv_image))
    }
}
