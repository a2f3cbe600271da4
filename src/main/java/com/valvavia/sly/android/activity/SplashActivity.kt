/*
 * Splash screen that fades in the ivSplash image over SPLASH_DELAY_MS and, when the fade ends,
 * uses navigateNext to open the guide, the splash ad screen or the main screen. When
 * SharedPreferenceUtil.isShowPrivacyAuthorization() is false, initView also sets up the SDK,
 * reports pay tools and requests the splash_ad section. error() silences that request's failures
 * by its request code. onLoadingShown may end the app or this activity first, and navigateNext
 * always finishes the splash with a fade.
 */
package com.valvavia.sly.android.activity

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.AppUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.databinding.ActivitySplashBinding
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil

class SplashActivity : VbBaseActivity<ActivitySplashBinding>() {

    companion object {
        const val SPLASH_DELAY_MS = 2000L
    }

    /**
     * Request code of the splash_ad section fetch; error() uses it to tell that request apart from
     * others.
     */
    private val splashRequestCode = 101

    public override fun initView() {
        val animation = AlphaAnimation(0.1f, 1.0f)
        animation.duration = SPLASH_DELAY_MS
        binding?.ivSplash?.startAnimation(animation)
        // The listener is attached right after startAnimation but before any frame runs, so
        // onAnimationEnd calls navigateNext about 2000 ms later.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) { navigateNext() }
            override fun onAnimationRepeat(animation: Animation?) {}
        })

        // All three startup steps are skipped together while isShowPrivacyAuthorization() is true;
        // navigation still happens once the fade ends.
        if (!SharedPreferenceUtil.isShowPrivacyAuthorization()) {
            AppUtil.initNimSdk()
            requestSplashAd()
            AppUtil.reportPayTools(this)
        }
    }

    override fun onLoadingShown() {
        super.onLoadingShown()
        // A failed signature check exits the whole app before the launcher check below runs.
        if (!AppUtil.isAppSignatureValid()) {
            AppUtils.exitApp()
        }
        window.setBackgroundDrawable(null)
        // A launcher start on top of an already running task is closed again.
        if (!isTaskRoot) {
            val intent = getIntent()
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
            }
        }
    }

    override fun error(requestThrowable: Throwable?, requestCode: Int) {
        // Failures of the splash ad request get no base-class error handling; the fade still ends
        // in navigateNext either way.
        if (requestCode != splashRequestCode) {
            super.error(requestThrowable, requestCode)
        }
    }

    /**
     * First launch goes to the guide. Otherwise an ad section with an image opens
     * SplashAdActivity, and anything else opens MainActivity, either way with the forwarded
     * show_sort_popup flag.
     */
    private fun navigateNext() {
        if (SharedPreferenceUtil.isFirstEntryApp()) {
            GuideActivity.launch(this)
        } else {
            val section = AppUtil.getFirstValidSection()
            if (!TextUtils.isEmpty(section?.image)) {
                SplashAdActivity.start(this, showSortPopup = intent.getBooleanExtra("show_sort_popup", false))
            } else {
                MainActivity.start(this, showSortPopup = intent.getBooleanExtra("show_sort_popup", false))
            }
        }
        // finish is called before overridePendingTransition, so the fade applies to leaving the
        // splash and entering the next screen.
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun applyImmersionBar() {
        setImmersionBar(R.color.transparent, 0, false, false)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(inflater, container, true)
    }

    private fun requestSplashAd() {
        ApiRequests.fetchSectionImages(this, "splash_ad", splashRequestCode)
    }
}
