/*
 * Shows a centered dialog with an optional title, message, cancel and OK texts, plus an optional
 * countdown that dismisses it when time runs out. onCreate hides each text view whose string is
 * null or empty and starts a CountDownTimer when countDownSeconds is positive. It also wires both
 * buttons to onClick, which notifies the ClickListener and then always dismisses. The countdown
 * reports its end through CountDownListener before dismissing. Subclasses can override applySpan,
 * called only when useSpan is true, to change the message view.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import listeners.ClickListener

open class GamePopup(
    context: Context,
    val title: String?,
    val message: String?,
    val cancelText: String?,
    val okText: String?,
    val countDownSeconds: Long = 0,
    val countDownMessage: String = "",
    val useSpan: Boolean = false
) :
    CenterPopupView(context), View.OnClickListener {
    /**
     * Called only from the timer's onFinish, and only while the popup is still shown.
     */
    private var countDownListener: CountDownListener? = null
    private var clickListener: ClickListener? = null

    interface CountDownListener {
        fun onCountDownEnd()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_game
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.leave_sort_popup_width)
    }

    override fun onCreate() {
        super.onCreate()
        // The title and message ids come from com.synenix.cloudgame.R and the rest from the app R
        // class; all must be found in the inflated popup_game layout.
        val titleTv = findViewById<TextView>(com.synenix.cloudgame.R.id.title_tv)
        val messageTv = findViewById<TextView>(com.synenix.cloudgame.R.id.message_tv)
        val cancelTv = findViewById<TextView>(R.id.cancel_tv)
        val okTv = findViewById<TextView>(R.id.ok_tv)
        val countdownTv = findViewById<TextView>(R.id.countdown_tv)
        if (TextUtils.isEmpty(title)) {
            titleTv.visibility = View.GONE
        } else {
            titleTv.visibility = View.VISIBLE
            titleTv.text = title
        }
        if (TextUtils.isEmpty(message)) {
            messageTv.visibility = View.GONE
        } else {
            messageTv.visibility = View.VISIBLE
            messageTv.text = message
        }
        if (TextUtils.isEmpty(cancelText)) {
            cancelTv.visibility = View.GONE
        } else {
            cancelTv.visibility = View.VISIBLE
            cancelTv.text = cancelText
        }
        if (TextUtils.isEmpty(okText)) {
            okTv.visibility = View.GONE
        } else {
            okTv.visibility = View.VISIBLE
            okTv.text = okText
        }
        if (countDownSeconds > 0) {
            countdownTv.visibility = View.VISIBLE
            // The timer runs countDownSeconds * 1000 ms with a tick each second; for 5 seconds it
            // runs for 5000 ms.
            val countTimer = object : CountDownTimer(countDownSeconds * 1000, 1000) {
                override fun onFinish() {
                    // If a button already closed the popup, onCountDownEnd is skipped, so the end
                    // callback fires only on a real timeout.
                    if (isShow) {
                        countDownListener?.onCountDownEnd()
                        dismiss()
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    // The shown count rounds up: with 4300 ms left, 4300 / 1000 + 1 displays 5.
                    // The number is drawn in a fixed color and followed by countDownMessage.
                    if (isShow) {
                        SpanUtils.with(countdownTv)
                            .append(String.format("%d ", millisUntilFinished / 1000 + 1L))
                            .setForegroundColor(Color.parseColor("#F56F28"))
                            .append(countDownMessage)
                            .create()
                    } else {
                        // Once the popup is no longer shown, the next tick cancels the timer, so
                        // onFinish never runs for it.
                        cancel()
                    }

                }
            }
            countTimer.start()
        }
        cancelTv.setOnClickListener(this)
        okTv.setOnClickListener(this)
        if (useSpan) {
            applySpan(messageTv)
        }
    }

    /**
     * The default only forces the message visible, even when the message string was empty;
     * subclasses override it to style the text.
     */
    open fun applySpan(messageTv: TextView) {
        messageTv.visibility = View.VISIBLE
    }

    /**
     * Cancel and OK both land here, and the listener tells them apart by the view it receives.
     * Dismiss happens whether or not a listener is set.
     */
    override fun onClick(v: View?) {
        if (clickListener != null) {
            clickListener?.onClick(v)
        }
        dismiss()
    }

    fun setOnCountDownListener(onCountDownListener: CountDownListener) {
        this.countDownListener = onCountDownListener
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.clickListener = onClickListener
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A cache hit skips findViewById; a lookup that finds nothing returns null and is not stored.
     */
    fun findViewCached(resId: Int): View? {
        // 先检查缓存中是否存在
        val cachedView = viewCache[resId]
        if (cachedView != null) {
            return cachedView
        }

        // 通过 findViewById 查找视图
        val view = findViewById<View>(resId) ?: return null

        // 将找到的视图存入缓存
        viewCache[resId] = view
        return view
    }
}
