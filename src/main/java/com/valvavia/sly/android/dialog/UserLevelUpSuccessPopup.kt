/*
 * Congratulates the user on a new level and may also show a customer-service button, depending on
 * a stored config. The three buttons share onClick, which passes the view to the listener from
 * setOnMyClickListener and then dismisses. The caller tells the buttons apart by view id.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.ClickListener

class UserLevelUpSuccessPopup : CenterPopupView, View.OnClickListener {

    private var clickListener: ClickListener? = null
    private var level = 0

    constructor(context: Context,level:Int) : super(context){
        this.level = level
    }

    fun setOnMyClickListener(listener:ClickListener){
        this.clickListener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_user_level_up
    }

    override fun getMaxWidth(): Int {
        return XPopupUtils.getAppWidth(context)
    }

    override fun onClick(v: View?) {
        clickListener?.also { it.onClick(v) }
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        var levelStr = "V$level"
        // Level 100 is shown as a fixed word instead of with the "V" prefix. Any other value, such
        // as 5, reads "V5".
        if(level == 100){
            levelStr = "传说"
        }
        findViewById<TextView>(R.id.level_message).text = "恭喜你升级到$levelStr\n已解锁更多权益"

        val bean = AppUtil.parseWeixinCustomer(SharedPreferenceUtil.getWeixinCustomerConfig())
        // The customer button and its background are made visible only if the parsed config has a
        // level and this level is at least that value. With a config level of 3, level 3 shows
        // them and level 2 does not.
        if(bean != null && bean.level != null &&  level >= bean.level!!.toInt()){
            findViewById<TextView>(R.id.level_item_customer).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.level_bg).setBackgroundResource(R.mipmap.user_level_up_bg)
        }

        findViewById<TextView>(R.id.level_item_ok).setOnClickListener(this)
        findViewById<TextView>(R.id.level_item_customer).setOnClickListener(this)
        findViewById<TextView>(R.id.level_alert_close).setOnClickListener(this)
    }

}
