/*
 * Shows a centered popup that asks the user whether to give up or continue real-name verification.
 * showPopup wraps the instance in an XPopup that closes on an outside tap. onCreate fills the
 * shared dialog layout. When the cached task detail has status 0, it also writes a reward message.
 * onClick logs an analytics event for the tapped button and passes the click to the registered
 * ClickListener. On continue it opens RealNameAuthPopup, and it dismisses itself on either button.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.bean.RealNameTaskDetailBean
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.ClickListener
import listeners.ViewClickListener

open class RealNameDetainPopup(context: Context) : CenterPopupView(context), View.OnClickListener {
    private var clickListener: ClickListener? = null
    fun showPopup() {
        val popup = XPopup.Builder(context)
            .dismissOnTouchOutside(true)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .asCustom(this)
        popup.show()
    }

    override fun onCreate() {
        super.onCreate()
        val titleTv = findViewById<TextView>(R.id.title_tv)
        val messageTv = findViewById<TextView>(R.id.message_tv)
        val cancelBtn = findViewById<Button>(R.id.btn_cancel)
        val confirmBtn = findViewById<Button>(R.id.btn_ok)
        titleTv.visibility = View.VISIBLE
        titleTv.text = "温馨提示"
        cancelBtn.visibility=VISIBLE
        cancelBtn.text = "放弃认证"
        confirmBtn.visibility=VISIBLE
        confirmBtn.text = "继续认证"
        cancelBtn.setOnClickListener(this)
        confirmBtn.setOnClickListener(this)
        // The task detail comes from a JSON string cached in SharedPreferenceUtil. The message is
        // written only when parsing gives a bean whose status is 0; otherwise messageTv keeps the
        // layout's own text.
        val realNameTaskDetailBean = GsonUtils.fromJson(
            SharedPreferenceUtil.getRealNameTaskDetail(),
            RealNameTaskDetailBean::class.java
        )
        if (realNameTaskDetailBean != null && realNameTaskDetailBean.status == 0) {
            SpanUtils.with(messageTv).append("认证成功可获得")
                .append("${realNameTaskDetailBean?.rewards?.get(0)?.faceValue}分钟")
                .setClickSpan(Color.parseColor("#F56F28"), false, EmptyClickListener())
                .append("游戏时长，确定要放弃吗？").create()
        }


    }

    /**
     * Steps run in a fixed order: log the analytics event, notify the external listener, open the
     * auth popup on continue, then dismiss.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_cancel) {
            var topActivity = ActivityUtils.getTopActivity()
            // The event is logged only when a top activity exists; the popup still closes without
            // it.
            topActivity?.let {
                ValvaviaDataAPI.sharedInstance().onEvent(
                    topActivity, null, "实名认证", "log",
                    "实名认证挽留弹窗", "放弃认证"
                )
            }
        } else if (v?.id == R.id.btn_ok) {
            var topActivity = ActivityUtils.getTopActivity()
            topActivity?.let {
                ValvaviaDataAPI.sharedInstance().onEvent(
                    topActivity, null, "实名认证", "log",
                    "实名认证挽留弹窗", "继续认证"
                )
            }
        }
        // The listener runs for both buttons, so it must check v.id itself.
        clickListener?.onClick(v)
        if (v?.id == R.id.btn_ok) {
            RealNameAuthPopup(ActivityUtils.getTopActivity()).showPopup()
        }
        dismiss()
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.clickListener = onClickListener
    }

    // The reward span only needs highlighting; clicking it does nothing.
    class EmptyClickListener : ViewClickListener() {
        override fun onViewClick(v: View?) {
        }
    }

    override fun getImplLayoutId(): Int {
        return com.valvavia.sly.android.R.layout.dialog_common_v2
    }

    /**
     * The popup width is capped by a dimension resource.
     */
    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(com.valvavia.sly.android.R.dimen.leave_sort_popup_width)
    }
}
