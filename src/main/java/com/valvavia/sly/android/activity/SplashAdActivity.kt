/*
 * Shows the first valid section image as a full-screen ad, with a skip button that counts down
 * before MainActivity opens. initView loads the image and starts countdownHandler, which ticks
 * once a second until countdown reaches zero. A tap on skip or on the ad ends the wait early
 * through goToMain. The navigated flag, set by goToMain, stops pending ticks from navigating a
 * second time, and onDestroy drops any queued message.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvavia.sly.android.R
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.ActivitySplashAdBinding
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.ViewClickListener

class SplashAdActivity : VbBaseActivity<ActivitySplashAdBinding>() {

    companion object {
        const val MSG_SKIP_COUNTDOWN = 4098

        fun start(activity: Activity, showSortPopup: Boolean = false) {
            activity.startActivity(Intent(activity, SplashAdActivity::class.java).putExtra("show_sort_popup", showSortPopup))
        }
    }

    private var navigated = false
    /**
     * Ticks left before automatic navigation. The label shows at most 3 seconds, so starting at 5
     * gives the labels 3s, 3s, 3s, 2s, 1s, and the sixth message, about five seconds in,
     * navigates.
     */
    private var countdown = 5

    // Updates the skip button once a second and opens the main screen when the countdown ends.
    private val countdownHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_SKIP_COUNTDOWN) {
                // Returning here without scheduling another message ends the loop after a skip or
                // ad tap.
                if (navigated) return
                if (countdown <= 0) {
                    binding?.tvSkip?.setText(resources.getString(R.string.splash_skip_btn))
                    goToMain()
                } else {
                    val text = resources.getString(R.string.splash_skip_btn) +
                            (if (countdown < 3) " ${countdown}s" else " 3s")
                    binding?.tvSkip?.setText(text)
                    countdown--
                    this.sendEmptyMessageDelayed(MSG_SKIP_COUNTDOWN, 1_000L)
                }
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivitySplashAdBinding {
        return ActivitySplashAdBinding.inflate(inflater, container, true)
    }

    override fun onPrepared() {
        binding?.tvSkip?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) { goToMain() }
        })
        binding?.ivAd?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // The stored click flag makes goToMain leave out its fade transition.
                SharedPreferenceUtil.setSplashAdClick(true)
                goToMain()
            }
        })
    }

    override fun initView() {
        val section = AppUtil.getFirstValidSection()
        section?.image?.let {
            GlideImageLoader.instance.loadImage(this, it, binding?.ivAd, R.drawable.ic_community_default_v2)
        }
        // Both fields are reset before the first message, so a repeated initView starts a fresh
        // countdown.
        navigated = false
        countdown = 5
        countdownHandler.sendEmptyMessage(MSG_SKIP_COUNTDOWN)
    }

    private fun goToMain() {
        navigated = true
        MainActivity.start(this, showSortPopup = intent.getBooleanExtra("show_sort_popup", false))
        finish()
        // When the ad-click flag reads true, the default transition is kept instead of the fade.
        if (!SharedPreferenceUtil.isSplashAdClick()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    override fun applyImmersionBar() {
        setImmersionBar(R.color.transparent, 0, false, false)
    }

    override fun onDestroy() {
        // Removing all messages keeps a delayed tick from touching binding or starting
        // MainActivity after the activity is gone.
        countdownHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
