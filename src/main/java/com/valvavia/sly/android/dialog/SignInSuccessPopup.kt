/*
 * Popup that shows the minutes rewarded and the consecutive-day count from a SignSuccessBean,
 * stretched to the app's width. Its single OK button forwards the tap to the optional
 * ClickListener and then dismisses.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SignSuccessBean
import listeners.ClickListener

/**
@Description: 签到成功弹窗
 */
class SignInSuccessPopup(context: Context, private val infoData: SignSuccessBean?) : CenterPopupView(context)
    , View.OnClickListener {
    private var clickListener: ClickListener? = null
    override fun getImplLayoutId(): Int = R.layout.popup_sign_in_success
    /**
     * Uses the full app width from XPopupUtils instead of a fixed dimension.
     */
    override fun getMaxWidth() = XPopupUtils.getAppWidth(context)

    override fun onCreate() {
        super.onCreate()
        val signTime = findViewById<TextView>(R.id.sign_in_time)
        // The reward is shown as minutes with a leading plus sign, so 30 becomes "+30分钟".
        signTime.text = "+${infoData?.reward_play_time}分钟"
        val signMsg = findViewById<TextView>(R.id.sign_in_message)
        signMsg.text = "已连续签到 ${infoData?.count} 天"
        findViewById<TextView>(R.id.sign_item_ok).setOnClickListener(this)
    }

    fun setOnMyClickListener(listener: ClickListener) {
        clickListener = listener
    }

    override fun onClick(v: View?) {
        // 点击全部消失
        clickListener?.onClick(v)
        // The listener runs before dismiss, while the popup is still showing.
        dismiss()
    }
}
