package com.valvavia.sly.android.dialog

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GoodsDetailBean
import com.valvavia.sly.android.fragment.AybRedPacketFragment

/**
 * 发红包弹框: shows the 爱游币 red packet form (AybRedPacketFragment) at the bottom; the form reports the
 * amount typed and the send click to [mOnSendRedPacketListener].
 */
class SendRedPacketPopup(private val activity: FragmentActivity) : BottomPopupView(activity) {

    interface OnSendRedPacketListener {
        fun onAmountChanged(amount: String)
        fun onSendRedPacket(sendType: Int)
    }

    var mOnSendRedPacketListener: OnSendRedPacketListener? = null

    /** The 爱游币 amount of the red packet being sent, as typed. */
    var mAybRedPacketMoney: String? = null

    /** The gift chosen for a gift red packet. */
    var mGoodsDetailBean: GoodsDetailBean? = null

    private var fragment: AybRedPacketFragment? = null

    /** The gift red packet form, when the popup shows one. */
    var giftRedPacketFragment: com.valvavia.sly.android.fragment.GiftRedPacketFragment? = null

    override fun getImplLayoutId(): Int = R.layout.popup_send_red_packet

    override fun onCreate() {
        super.onCreate()
        val form = AybRedPacketFragment()
        form.redPacketPopup = this
        fragment = form
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, form)
            .commitAllowingStateLoss()
    }

    override fun onDismiss() {
        super.onDismiss()
        fragment?.let {
            it.redPacketPopup = null
            activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        fragment = null
    }
}
