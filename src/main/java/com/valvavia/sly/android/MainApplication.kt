package com.valvavia.sly.android

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.work.Configuration
import com.baidu.mobads.action.BaiduAction
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.common.ActivityCollector
import com.valvavia.sly.android.util.ChannelUtil
import com.valvavia.sly.android.util.ForegroundTracker
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.MyRefreshAnimHeader
import java.lang.ref.WeakReference
import org.xutils.x

/**
 * The application: sets up the utilities every screen uses, keeps the open activities for
 * ActivityCollector and the foreground state for ForegroundTracker, and starts the third-party
 * SDKs once the privacy agreement is accepted (GuideActivity calls [initThirdSdks] and
 * [initDouyinAd] right after acceptance; on later starts they run here).
 */
class MainApplication : Application(), Configuration.Provider {

    private var thirdSdksReady = false
    private var douyinAdReady = false

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        x.Ext.init(this)
        ForegroundTracker.register(this)
        registerActivityLifecycleCallbacks(ActivityTracker())
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> MyRefreshAnimHeader(context) }
        if (!SharedPreferenceUtil.isShowPrivacyAuthorization()) {
            initThirdSdks()
            initDouyinAd()
        }
    }

    /** Starts the SDKs that may run only after privacy consent; a second call does nothing. */
    fun initThirdSdks() {
        if (thirdSdksReady) return
        thirdSdksReady = true
        LogUtils.i("MainApplication -> initThirdSdks, channel:${ChannelUtil.getChannel(this)}")
        ValvaviaDataAPI.sharedInstance()
        if (ChannelUtil.isBaiduChannel(this)) {
            BaiduAction.setActivateInterval(this, 7)
            BaiduAction.setPrivacyStatus(1)
        }
    }

    /** Starts conversion reporting for the Douyin/Toutiao channels only. */
    fun initDouyinAd() {
        if (douyinAdReady || !ChannelUtil.isPurchaseReportChannel(this)) return
        douyinAdReady = true
        LogUtils.i("MainApplication -> initDouyinAd")
    }

    /** WorkManager starts on first use (MainActivity enqueues the background workers) with the default set-up. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    /** Adds each created activity to ActivityCollector and removes it again when destroyed. */
    private class ActivityTracker : ActivityLifecycleCallbacks {
        private val references = HashMap<Activity, WeakReference<Activity>>()

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            val reference = WeakReference(activity)
            references[activity] = reference
            ActivityCollector.addActivity(reference)
        }

        override fun onActivityDestroyed(activity: Activity) {
            ActivityCollector.removeReference(references.remove(activity))
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
