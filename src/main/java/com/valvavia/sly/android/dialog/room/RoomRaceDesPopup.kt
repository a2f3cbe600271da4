/*
 * Shows a fixed-size centered dialog that names the race result and collects a written review,
 * which callers read through des. The args Bundle picks a dark or light layout by its "dark" flag
 * and the result text by its "status" value. The dialog closes neither on an outside touch nor on
 * back, so its two buttons are the way out. Both end in this popup's onClick, the confirm button
 * only when the review is not empty.
 */
package com.valvavia.sly.android.dialog.room

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.dialog.BaseCenterPopupView
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.ToastUtils
import listeners.ViewClickListener

class RoomRaceDesPopup(
    val hostActivity: SlyActivity,
    val args: Bundle? = null
) : BaseCenterPopupView(hostActivity, true), RequestListener {

    private var desInput: EditText? = null

    override fun beforeDismiss() {
        super.beforeDismiss()
        KeyboardUtils.hideSoftInput(hostWindow)
    }
    fun showWithCallback(popupCallback: XPopupCallback? = null): RoomRaceDesPopup {
        XPopup.Builder(hostActivity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .setPopupCallback(popupCallback)
            .enableDrag(false)
            .shadowBgColor(resources.getColor(R.color.black_60))
            .isLightStatusBar(false)
            .asCustom(this).show()
        return this
    }

    override fun getPopupWidth(): Int {
        return SizeUtils.dp2px(320f)
    }

    override fun getImplLayoutId(): Int {
        // A null args or a missing "dark" key gives the light layout.
        return if (args != null && args.getBoolean("dark")) R.layout.popup_room_race_des_dark else R.layout.popup_room_race_des
    }

    override fun getPopupHeight(): Int {
        return SizeUtils.dp2px(303f)
    }

    /**
     * Null until onCreate finds the input, and also null if the layout has no such view.
     */
    val des: String?
        get() = desInput?.text?.toString()

    override fun loadPage(reqId: Int) {
        super<RequestListener>.loadPage(reqId)
    }

    override fun isLoadingEnable(reqId: Int): Boolean {
        return super<RequestListener>.isLoadingEnable(reqId)
    }

    override fun start(reqId: Int) {
        super<RequestListener>.start(reqId)
    }

    override fun end(reqId: Int) {
        super<RequestListener>.end(reqId)
    }

    override fun <T : Any?> onResponse(result: ResponseItem<T>?, reqId: Int) {
        super<RequestListener>.onResponse(result, reqId)
    }

    override fun error(error: Throwable?, reqId: Int) {
       super<RequestListener>.error(error, reqId)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.room_race_winner)?.run {
            // status 0 names the red side as winner and 1 the blue side; any other value,
            // including a missing key or null args, shows a draw.
            text = if (args?.getInt("status", -1) == 0) "红方胜" else if (args?.getInt("status", -1) == 1) "蓝方胜" else "平局"
        }
        desInput = findViewById(R.id.room_race_des_container)
        findViewById<View>(R.id.room_race_no)?.setOnClickListener(this)
        findViewById<View>(R.id.room_race_yes)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClicked(view: View?) {
                // TextUtils.isEmpty treats a null des like an empty one, so the warning also shows
                // when the input was never found.
                if (TextUtils.isEmpty(des))
                    ToastUtils.showWarning("点评不能为空")
                else
                    this@RoomRaceDesPopup.onClick(view)
            }
        })
    }
}
