/*
 * Runs the first-launch guide, a banner of three full-screen images in which 跳过 shows only on the
 * last page. Tapping 跳过 clears the first-entry flag and opens the splash ad screen or the main
 * screen. On the first resume while privacy consent is still pending, a popup that cannot be
 * dismissed asks for consent. Accepting stores the consent, starts the third-party SDKs and
 * requests splash ad images under requestCode, and error() hides failures of that request only.
 * Declining finishes every activity in ActivityCollector.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.http.callback.ApiRequests
import com.baidu.mobads.action.BaiduAction
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.AppUtils
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.MainApplication
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.BannerImageAdapter
import com.valvavia.sly.android.common.ActivityCollector
import com.valvavia.sly.android.databinding.ActivityGuideBinding
import com.valvavia.sly.android.dialog.PrivacyIndexPopup
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ChannelUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener
import listeners.ClickListener
import listeners.ViewClickListener

class GuideActivity : VbBaseActivity<ActivityGuideBinding>() {

    /**
     * Tags the splash_ad image request so that error() can recognise its failures.
     */
    private val requestCode = 101
    /**
     * One-shot guard, so the popup opens at most once for this instance even though onResume runs
     * again.
     */
    private var shouldShowPrivacy = true

    /**
     * The list size also fixes the last page: with three images, the skip button shows at position
     * 2.
     */
    private var bannerImages: List<Int> = listOf(
        R.mipmap.guide_01,
        R.mipmap.guide_02,
        R.mipmap.guide_03
    )

    companion object {

        fun launch(activity: Activity) {
            val intent = Intent(activity, GuideActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Failures of the splash_ad request (101) are swallowed; any other request code falls through
     * to the base handling.
     */
    override fun error(e: Throwable?, requestCode: Int) {
        if (requestCode != this.requestCode) {
            super.error(e, requestCode)
        }
    }

    override fun initData() {
        val imageAdapter = BannerImageAdapter(bannerImages)
        // If binding is null, the banner setup is skipped; the lifecycle observer ties the banner
        // to this activity's lifecycle.
        binding?.banner?.apply {
            addBannerLifecycleObserver(this@GuideActivity)
            setAdapter(imageAdapter)
            setIndicator(RectangleIndicator(this@GuideActivity))
        }
    }

    override fun applyImmersionBar() {
        initStatusBar(R.color.transparent, darkFont = true, fitsSystemWindows = false)
        // The pages fill the screen under the status bar; 跳过 goes below it, as the headline centre's title bar does.
        (binding?.tvSkip?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = ImmersionBar.getStatusBarHeight(this)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityGuideBinding {
        // Inflates with attachToRoot true, so the layout is added to the container passed by the
        // base class.
        return ActivityGuideBinding.inflate(inflater, container, true)

    }

    override fun onPrepared() {
        super.onPrepared()
        binding?.banner?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The button is only toggled as pages are selected, so its state before the first
                // selection comes from the layout.
                if (position == bannerImages.size - 1) {
                    binding?.tvSkip?.visibility = View.VISIBLE
                } else {
                    binding?.tvSkip?.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        binding?.tvSkip?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                onSkipClicked()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Both the one-shot flag and the stored preference must allow the popup, and the flag is
        // cleared before it is shown.
        if (shouldShowPrivacy && SharedPreferenceUtil.isShowPrivacyAuthorization()) {
            shouldShowPrivacy = false
            showPrivacyPopup()
        }
    }

    fun onSkipClicked() {
        // Clearing the flag first means later launches are no longer treated as the first entry.
        SharedPreferenceUtil.setFirstEntryApp(false)

        // A null section or an empty image both lead to MainActivity.
        val splashAd = AppUtil.getFirstValidSection()
        if (!TextUtils.isEmpty(splashAd?.image)) {
            SplashAdActivity.start(this)
        } else {
            MainActivity.start(this)
        }
        // The fade transition is applied right after finish so that the exit animates.
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun showPrivacyPopup() {
        val mPrivacyIndexPopup = PrivacyIndexPopup(this, false).apply {
            setOnMyClickListener(object : ClickListener {
                override fun onClick(v: View?) {
                    if (v != null && v.id == R.id.btn_ok_pr) {
                        // This re-check makes further taps after consent has been recorded do
                        // nothing.
                        if (!SharedPreferenceUtil.isShowPrivacyAuthorization()) {
                            return
                        }
                        LogUtils.i("GuideActivity -> showPrivacyAlert:onClick")
                        SharedPreferenceUtil.setShowPrivacyAuthorization(false)
                        // The consented app version is stored as a string of the version code.
                        SharedPreferenceUtil.setPrivacyCurrentVersionAlert(AppUtils.getAppVersionCode().toString())
                        AppUtil.initNimSdk()
                        (application as MainApplication).initThirdSdks()
                        (application as MainApplication).initDouyinAd()
                        ValvaviaDataAPI.sharedInstance().sendAppStartManual()
                        AppUtil.reportPayTools(this@GuideActivity)
                        // On the Baidu channel only, this sets an activation interval of 7 and
                        // privacy status 1, and reports READ_PHONE_STATE under request code 1024
                        // with result 0, which is Android's PERMISSION_GRANTED.
                        if (ChannelUtil.isBaiduChannel(applicationContext)) {
                            BaiduAction.setActivateInterval(applicationContext, 7)
                            BaiduAction.setPrivacyStatus(1)
                            BaiduAction.onRequestPermissionsResult(
                                1024,
                                arrayOf("android.permission.READ_PHONE_STATE"),
                                intArrayOf(0)
                            )
                        }
                        // The splash ad request is sent only after the SDKs above have been
                        // started.
                        openSplashAd()
                    } else if (v != null && v.id == R.id.btn_cancel_pr) {
                        ActivityCollector.finishAll()
                    }
                }
            })
        }
        // Back press and outside touches are disabled, so the user must press one of the two
        // buttons.
        XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(mPrivacyIndexPopup).show()
    }

    private fun openSplashAd() {
        ApiRequests.fetchSectionImages(this, "splash_ad", requestCode)
    }

}
