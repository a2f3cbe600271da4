/*
 * A centred countdown dialog. setPopupListener registers the caller's callback and also shows the
 * popup. onCreate binds the texts and starts a one-second CountDownTimer, and onDismiss cancels
 * it. Each tick stores the time left in mCountDownMs and redraws the content line. On finish the
 * timer clicks cancel, which reaches the listener and dismisses, so the caller handles a timeout
 * exactly like a cancel tap.
 */
package com.valvavia.sly.android.dialog.room

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.BaseCenterPopupView
import listeners.ClickListener

/**
 * 倒计时弹框: counts [countDownSeconds] down in its content line ("<n><content>"). The texts come from
 * [args] ("title", "content", "okContent", "cancelContent"). Both buttons go to the click listener
 * and close the popup; when the count reaches 0 the cancel button is clicked for the user.
 */
class RoomCountDownPopup(
    context: Context,
    private val countDownSeconds: Long,
    private val args: Bundle? = null
) : BaseCenterPopupView(context, false) {

    private var myClickListener: ClickListener? = null
    /**
     * Kept so onDismiss can cancel it; without that, onFinish could still click cancel after the
     * popup closed.
     */
    private var timer: CountDownTimer? = null

    /** Milliseconds left; -1 once the count has finished. */
    var mCountDownMs: Long = countDownSeconds * 1000

    fun setOnMyClickListener(listener: ClickListener) {
        myClickListener = listener
    }

    /**
     * Showing happens here. Back press and outside taps are turned off, so only the buttons or the
     * timeout close the popup.
     */
    fun setPopupListener(callback: SimpleCallback): RoomCountDownPopup {
        XPopup.Builder(context).dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .setPopupCallback(callback).asCustom(this).show()
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.popup_room_count_down

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.leave_sort_popup_width)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_title)?.text = args?.getString("title") ?: "提示"
        findViewById<TextView>(R.id.sure)?.apply {
            text = args?.getString("okContent") ?: "退出游戏"
            setOnClickListener {
                myClickListener?.onClick(it)
                dismiss()
            }
        }
        findViewById<TextView>(R.id.cancel)?.apply {
            text = args?.getString("cancelContent") ?: "取消"
            setOnClickListener {
                myClickListener?.onClick(it)
                dismiss()
            }
        }
        // Draws the starting value before the first tick; countDownSeconds 5 shows "5秒后自动关闭".
        showLeft()
        // Starts from mCountDownMs rather than countDownSeconds, so a value set before onCreate is
        // used. A start of 0 finishes at once.
        timer = object : CountDownTimer(mCountDownMs, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mCountDownMs = millisUntilFinished
                showLeft()
            }

            override fun onFinish() {
                mCountDownMs = -1
                // performClick runs the cancel lambda: the listener sees the cancel view, then the
                // popup dismisses.
                findViewById<TextView>(R.id.cancel)?.performClick()
            }
        }.start()
    }

    private fun showLeft() {
        // Rounds up, so a partial second still counts: 4200 ms shows 5 and 1 ms shows 1. The -1
        // set at finish would give 0, but it is never redrawn.
        val seconds = (mCountDownMs + 999) / 1000
        findViewById<TextView>(R.id.tv_content)?.text =
            "$seconds${args?.getString("content") ?: "秒后自动关闭"}"
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops further ticks and the timeout click once the popup has closed.
        timer?.cancel()
        timer = null
    }
}
