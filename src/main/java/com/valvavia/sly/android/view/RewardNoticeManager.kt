/*
 * Shows task reward notices in a marquee at the bottom end of the decor view and keeps the notice
 * up for a number of one-second ticks on the main thread. Construction attaches the view and
 * registers this manager with a BaseActivity or BaseStartGameActivity host; dismiss detaches the
 * view, stops the ticks and clears that registration. addTaskAward starts the marquee and the tick
 * loop for the first message, and for each later message raises the tick limit to three per queued
 * message. Clicking a marquee item opens a page for its task class and then dismisses the notice.
 */
package com.valvavia.sly.android.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.SPStaticUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.TaskAwardBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.view.marquee.MyMarqueeView
import com.valvavia.sly.android.view.widget.AnimViewWrapper

class RewardNoticeManager constructor(val activity: Activity) {

    companion object {
        const val MSG_TICK = 1 // 心跳
        const val DEFAULT_TICK_COUNT = 3 // 默认心跳次数
    }

    var decorView: FrameLayout? = null
    var rewardView: View? = null

    var marqueeView: MyMarqueeView? = null

    /**
     * tickCount is never reset, so maxTicks counts from the first message: a single message added
     * at 0 s dismisses on the third tick, about 3 s later; a second message added at 1.5 s raises
     * maxTicks to 6, so the notice lasts about 6 s in total.
     */
    var tickCount = 0
    var maxTicks = DEFAULT_TICK_COUNT

    init {
        initView()
    }

    fun addTaskAward(taskAwardBean: TaskAwardBean) {
        val oldList = marqueeView?.getMessages()
        // An empty list means no tick loop is running, so only this branch starts the marquee and
        // schedules the first tick.
        if (oldList.isNullOrEmpty()) {
            oldList?.add(taskAwardBean)
            marqueeView?.startWithList(oldList)
            handler.sendEmptyMessageDelayed(MSG_TICK, 1 * 1000L)
        } else {
            oldList.add(taskAwardBean)
            // This only raises the limit; the running loop picks up the new value on its next
            // tick.
            maxTicks = oldList.size * 3
        }
    }

    fun initView() {
        decorView = activity.window.decorView as FrameLayout
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        @SuppressLint("InflateParams") val view = inflater.inflate(R.layout.reward_notice_view, null)
        rewardView = view
        marqueeView = view.findViewById<MyMarqueeView>(com.synenix.cloudgame.R.id.marquee_tip)
        marqueeView?.setOnItemClickListener { position, textView ->
            this@RewardNoticeManager.onMarqueeItemClick(position, textView)
        }
        val ipImg = rewardView?.findViewById<AnimViewWrapper>(R.id.ip_img)
        ipImg?.mRelease = false
        val ipUrl = SPStaticUtils.getString("task_award_notification_url", null)
        // The image is shown only when a notification URL has been saved in shared preferences.
        if (TextUtils.isEmpty(ipUrl)) {
            ipImg?.visibility = View.GONE
        } else {
            ipImg?.visibility = View.VISIBLE
            val bundle = Bundle()
            bundle.putBoolean("fitCenter", true)
            bundle.putBoolean("ninepatch", false)
            GlideImageLoader.getInstance().displayWithResource(
                ipImg, activity.applicationContext, ipUrl,
                R.mipmap.place_holder, 0, null, bundle
            )
        }
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.END or Gravity.BOTTOM
        // Uses a larger bottom margin when a room activity reports that its gift bar is showing.
        if (activity is BaseRoomActivity && (activity as BaseRoomActivity).isGiftBarShowing()) {
            params.bottomMargin =
                activity.getResources().getDimensionPixelOffset(R.dimen.toast_bottom_margin_gift)
        } else {
            params.bottomMargin = activity.getResources()
                .getDimensionPixelOffset(R.dimen.toast_bottom_margin)
        }
        params.marginEnd =
            activity.getResources().getDimensionPixelOffset(R.dimen.toast_end_margin)
        decorView?.addView(rewardView, params)
        // Hands this manager to the host activity; dismiss clears it again.
        if (activity is BaseActivity) {
            activity.setRewardNoticeManager(this)
        }else if(activity is BaseStartGameActivity){
            activity.floatView = this
        }
    }

    /**
     * This is declared after the init block, so it is set up only after initView has run, and
     * initView must not use it.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_TICK -> {
                    tickCount++
                    if (tickCount >= maxTicks) {
                        dismiss()
                    } else {
                        sendEmptyMessageDelayed(MSG_TICK, 1 * 1000L)
                    }
                }
                else -> {
                }
            }
        }
    }

    fun dismiss() {
        decorView?.removeView(rewardView)
        handler.removeMessages(MSG_TICK)
        if (activity is BaseActivity) {
            activity.setRewardNoticeManager(null)
        } else if(activity is BaseStartGameActivity){
            activity.floatView = null
        }
    }

    fun setBottomMargin(margin: Int) {
        // The cast holds only while the view still carries the FrameLayout params that addView set
        // in initView.
        val params = rewardView?.layoutParams as FrameLayout.LayoutParams
        params.bottomMargin = margin
        rewardView?.layoutParams = params
    }

    private fun onMarqueeItemClick(position: Int, textView: TextView) {
        val taskAwardBean = marqueeView?.getMessages()?.get(position)
        when (taskAwardBean?.taskClass) {
            "pointTask" -> {
                WebViewActivity.startWebView(activity, ApiRequests.commonH5Url("/point"))
            }
            "newbieTask" -> {
                WebViewActivity.startWebView(activity, ApiRequests.commonH5Url("/welfareCenter"))
            }
            "growthTask" -> {
                WebViewActivity.startWebView(activity, ApiRequests.commonH5Url("/myGrowth"), "我的成长等级")
            }
            "societyTask" -> {
                // Society tasks open nothing unless the host is a SlyActivity.
                if (activity is SlyActivity) {
                    app.http.callback.ApiRequests.requestMySocietyList(
                        activity, 1000
                    )
                }
            }
            else -> {
            }
        }
        // Dismisses after any item click, including task classes not matched above.
        dismiss()
    }
}
