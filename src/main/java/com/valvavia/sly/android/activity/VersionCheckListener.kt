/*
 * Handles the result of a version-check request. It parses the server JSON into an UpgradeBean and
 * chooses between the normal release and an internal-test build. It fills UIData for the update
 * dialog and stores the chosen version details in CacheMemoryStaticUtils, and a null return means
 * no dialog. mSilent suppresses the end(-3) call and the new_version toast, and lets an ignored
 * skippable release stay hidden; mForceInternal offers the internal build even when its version
 * was ignored.
 */
package com.valvavia.sly.android.activity

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.google.gson.JsonParser
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.UpgradeBean
import com.valvavia.sly.android.util.SharedPreferenceUtil

/**
 * 版本更新
 */
class VersionCheckListener(private val mSilent: Boolean, private val mBaseActivity: BaseActivity,
                           private val mForceInternal: Boolean,
                           private val mPackageKey: String) : RequestVersionListener {

    companion object {

        /**
         * Both helpers log the same text and call ActivityUtils.finishAllActivities(). The normal path wires
         * setFileExistListener, and the in-testing path wires setForceUpdateListener.
         */
        fun setForceUpdateListener(activity: BaseActivity) {
            if (activity.isLoggingEnable) {
                LogUtils.iTag("download", "setForceUpdateListener")
            }
            ActivityUtils.finishAllActivities()
        }
        fun setFileExistListener(baseActivity: BaseActivity) {
            if (baseActivity.isLoggingEnable) {
                LogUtils.iTag("download", "setForceUpdateListener")
            }
            ActivityUtils.finishAllActivities()
        }

    }

    /**
     * A failed request calls end(-3) only in non-silent mode, and no dialog is produced.
     */
    override fun onRequestVersionFailure(message: String?) {
        if (!mSilent) {
            mBaseActivity.end(-3)
        }
    }

    override fun onRequestVersionSuccess(downloadBuilder: DownloadBuilder?, result: String?): UIData? {
        LogUtils.iTag("sly-BaseActivity", "onRequestVersionSuccess:$result")

        try {
            // end(-3) runs before parsing in non-silent mode, so it happens even when parsing
            // later fails or null is returned.
            if (!mSilent) {
                mBaseActivity.end(-3)
            }

            // A null or malformed result, a missing code or data field, or any other exception is
            // caught below and yields null.
            val element = JsonParser().parse(result)
            val `object` = element.asJsonObject

            val code = `object`.get("code").asInt
            if (code == 0) {
                val uiData = UIData.create()
                val dataString = `object`.get("data").asJsonObject.toString()
                val upgradeBean = GsonUtils.fromJson(dataString, UpgradeBean::class.java)

                // The display cache keys get the normal version whenever one exists, even if the
                // internal build ends up being offered.
                if (upgradeBean.normal != null) {
                    CacheMemoryStaticUtils.put("new_version_code_show", upgradeBean.normal.version)
                    CacheMemoryStaticUtils.put("new_version_name_show", upgradeBean.normal.versionName)
                }

                if (upgradeBean.other != null) {
                    // The internal-user flag is set whenever an internal build is present,
                    // whichever path is then chosen.
                    CacheMemoryStaticUtils.put("is_internal_user", true)
                }

                // && binds tighter than ||, so the normal path is taken when there is no internal
                // build, or when mForceInternal is false and the ignored internal code equals the
                // internal version. Example: internal version 120 with 120 ignored takes the
                // normal path, but with mForceInternal true the internal build is offered.
                if (upgradeBean.other == null || !mForceInternal && SharedPreferenceUtil.getUpgradeInternalIgnoreVersionCode() == upgradeBean.other.version) {
                    if (upgradeBean.normal == null) {
                        // With no internal build to offer and no normal release, there is nothing
                        // to show.
                        return null
                    }

                    val normal = upgradeBean.normal
                    uiData.versionBundle.putBoolean("isNormal", true)
                    uiData.setTitle("发现新版本")
                    uiData.setContent(normal.note)
                    uiData.setDownloadUrl(normal.downUrl)

                    val allowSkip = normal.allowSkip
                    uiData.versionBundle.putBoolean("allowSkip", allowSkip)
                    CacheMemoryStaticUtils.put("allow_skip", allowSkip)

                    uiData.versionBundle.putString("versionName", normal.versionName)
                    CacheMemoryStaticUtils.put("new_version_name", normal.versionName)
                    uiData.versionBundle.putInt("version", normal.version)
                    CacheMemoryStaticUtils.put("new_version_code", normal.version)
                    uiData.versionBundle.putInt("packageType", normal.packageType)
                    uiData.versionBundle.putInt("dwlType", normal.dwlType)
                    // new_version_code was just written, so the builder receives normal.version
                    // read back as an Int.
                    downloadBuilder?.setNewestVersionCode(CacheMemoryStaticUtils.get("new_version_code") as Int?)


                    // A normal release that cannot be skipped gets a force-update callback.
                    // Skippable ones go only through the ignored-version check below, and only in
                    // silent mode.
                    if (!allowSkip) {
                        downloadBuilder?.setForceUpdateListener { setFileExistListener(mBaseActivity) }
                    } else {

                        if (mSilent) {
                            // Example: with ignored code 105 and new version 105, a silent check
                            // returns null. A non-silent check still shows the dialog. The ignored
                            // code is looked up by mPackageKey.
                            val ignoreVersion = SharedPreferenceUtil.getUpgradeIgnoreVersionCode(mPackageKey)
                            val newVersion = CacheMemoryStaticUtils.get<Any?>("new_version_code")
                            if (newVersion is Int && ignoreVersion == newVersion) {
                                return null // 这一个版本不再升级
                            }
                        }
                    }

                } else {
                    // The internal build is offered under its own title. Unlike the normal path, a
                    // skippable internal build has no ignored-version check here.
                    val other = upgradeBean.other
                    uiData.versionBundle.putBoolean("isNormal", false)
                    uiData.setTitle("恭喜获得新版本内测资格")
                    uiData.setContent(other.note)
                    uiData.setDownloadUrl(other.downUrl)

                    val allowSkip = other.allowSkip
                    uiData.versionBundle.putBoolean("allowSkip", allowSkip)
                    CacheMemoryStaticUtils.put("allow_skip", allowSkip)

                    uiData.versionBundle.putString("versionName", other.versionName)
                    CacheMemoryStaticUtils.put("new_version_name", other.versionName)
                    uiData.versionBundle.putInt("version", other.version)
                    CacheMemoryStaticUtils.put("new_version_code", other.version)
                    uiData.versionBundle.putInt("packageType", other.packageType)
                    uiData.versionBundle.putInt("dwlType", other.dwlType)
                    downloadBuilder?.setNewestVersionCode(CacheMemoryStaticUtils.get("new_version_code") as Int?)

                    if (!allowSkip) {
                        downloadBuilder?.setForceUpdateListener { setForceUpdateListener(mBaseActivity) }
                    }
                }
                // Both the normal and internal paths reach here with filled dialog data, unless
                // the normal path already returned null.
                return uiData
            } else {
                // A non-zero code produces no dialog: is_new_version is cleared, and in non-silent
                // mode a toast from R.string.new_version is shown.
                CacheMemoryStaticUtils.remove("is_new_version")
                if (!mSilent) {
                    mBaseActivity.showToast(mBaseActivity.resources.getString(R.string.new_version), R.mipmap.icon_tips_success)
                }
                return null
            }
        } catch (e: Exception) {
            return null
        }

    }
}
