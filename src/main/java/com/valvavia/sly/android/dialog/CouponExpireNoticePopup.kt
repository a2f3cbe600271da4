/*
 * Only the list's size and restDays reach the text shown; the coupon items themselves are never
 * displayed, and the popup keeps no state beyond the listener.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.CouponNoticeBean
import listeners.ClickListener

/**
 * 优惠券即将过期弹框: how many coupons expire within [restDays] days; btn_ok (去查看) and btn_cancel go
 * to the listener and close it.
 */
class CouponExpireNoticePopup(
    context: Context,
    private val list: List<CouponNoticeBean.NearExpBean>,
    private val restDays: Long
) : CenterPopupView(context) {

    /**
     * Optional: with no listener both buttons still close the popup, and since each passes its own
     * clicked view, a listener tells them apart by id.
     */
    private var myClickListener: ClickListener? = null

    fun setOnMyClickListener(listener: ClickListener) {
        myClickListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_coupon_expire_notice

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_content)?.text =
            "您有${list.size}张优惠券将在${restDays}天内过期，请尽快使用"
        findViewById<TextView>(R.id.btn_ok)?.setOnClickListener {
            myClickListener?.onClick(it)
            dismiss()
        }
        findViewById<TextView>(R.id.btn_cancel)?.setOnClickListener {
            myClickListener?.onClick(it)
            dismiss()
        }
    }
}
