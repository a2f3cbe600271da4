/*
 * Shows the app's About screen: current version, an update hint, links to the agreement pages, a
 * rating prompt and an internal-invite row. refresh reads the version and the internal-user flags
 * from CacheMemoryStaticUtils, so this screen reflects whatever values were cached before it runs.
 * Clicks on the version row and the invite row both go through setLoading and differ only in the
 * isInternal flag. The rating popup's confirm button leads to openMarket, which opens the app's
 * store page.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.CommonPopup
import kotlinx.android.synthetic.main.activity_mine_setting_about.*
import listeners.ClickListener

class MineSettingAboutActivity : BaseActivity() {

    /**
     * Set only by setInternalInvite when show is true; a hiding call keeps the previous text.
     */
    var description: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_setting_about
    }

    override fun onPrepared() {
        about_evaluation.setOnClickListener {
            showRatePopupAsync()
        }
        about_version.setOnClickListener {
            setLoading()
        }
        // Each agreement row opens WebViewActivity with a path resolved by ApiRequests.commonH5Url
        // and a title from string resources.
        setting_privacy_check.setOnClickListener {
            WebViewActivity.startWebView(
                this, ApiRequests.commonH5Url("/agreement/privacy"),
                resources.getString(R.string.privacy_title)
            )
        }
        setting_privacy_children.setOnClickListener {
            WebViewActivity.startWebView(
                this, ApiRequests.commonH5Url("/agreement/privacyChildren"),
                resources.getString(R.string.privacy_title_children)
            )
        }
        setting_agreement_check.setOnClickListener {
            WebViewActivity.startWebView(
                this, ApiRequests.commonH5Url("/agreement"),
                resources.getString(R.string.agreement_title)
            )
        }
        setting_penalties_rules.setOnClickListener {
            WebViewActivity.startWebView(
                this, ApiRequests.commonH5Url("/agreement/platform-rule"),
                resources.getString(R.string.mine_setting_penalties_rules)
            )
        }

        internal_invite.setOnClickListener {
            setLoading(true)
        }
    }

    /**
     * Posting to the UI thread lets callers on other threads use it; the default false is what the
     * version row passes.
     */
    fun setLoading(loading: Boolean = false) {
        runOnUiThread {
            showLoading(false, isInternal = loading)
        }
    }

    fun showRatePopupAsync() {
        runOnUiThread {
            // commonPopup is an inherited field; each call replaces it with a new popup.
            commonPopup = CommonPopup(
                this, "喜欢${getString(R.string.app_name_simple)}吗？", "发表您的评价，是我们持续更新的最强动力", "取消",
                "去评价"
            )
            commonPopup?.setOnMyClickListener(object : ClickListener {
                override fun onClick(v: View?) {
                    // Only ok_tv reacts, so the cancel button just closes the popup.
                    when (v?.id) {
                        R.id.ok_tv -> {
                            openMarket()
                        }
                    }
                }
            })
            val builder = XPopup.Builder(this)
            // Back presses and outside taps are disabled, so the popup closes only through its
            // buttons.
            builder.dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(commonPopup)
                .show()
        }
    }

    fun openMarket() {
        try {
            // The market URI uses this app's own package name; if no app handles it, startActivity
            // throws and the catch shows a toast instead.
            val uri = Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            showToast("您的手机未安装应用市场")
            e.printStackTrace()
        }
    }

    fun getVersionName(): String? {
        return AppUtils.getAppVersionName()
    }

    /**
     * When show is false, description keeps its earlier value.
     */
    fun setInternalInvite(show: Boolean, description: String) {
        internal_invite.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            internal_invite.visibility = View.VISIBLE
            this.description = description
        } else {
            internal_invite.visibility = View.GONE
        }
    }

    override fun refresh() {
        // The template prints whatever AppUtils returns, including "null" if there is no version
        // name.
        about_current_version.text = "版本 ${getVersionName()}"
        val verCode = CacheMemoryStaticUtils.get("new_version_code_show", 0)
        // The update icon shows only when the stored "new_version_code_show" value is greater than
        // AppUtils.getAppVersionCode(). For example, 120 against 118 shows the icon and the new name. An equal or lower
        // value, or the default 0, shows the plain new_version text.
        if (verCode + 0 > AppUtils.getAppVersionCode()) {
            about_version_icon.visibility = View.VISIBLE
            about_update_sub.text = "新版本 ${CacheMemoryStaticUtils.get("new_version_name_show", "")}"
        } else {
            about_version_icon.visibility = View.GONE
            about_update_sub.text = resources.getString(R.string.new_version)
        }

        // The local val shadows the view property, so this.internal_invite is needed to reach the
        // view; this code only shows the row and never hides it.
        val internal_invite = CacheMemoryStaticUtils.get("is_internal_user", false)
        if (internal_invite) {
            this.internal_invite.visibility = View.VISIBLE
        }
    }

    override fun onLoadingShown() {
        super.onLoadingShown()

        setUpToolbarWithDefaults(
            resources.getString(R.string.mine_setting_about),
            showBack = true,
            showBottomLine = true
        )
    }

    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MineSettingAboutActivity::class.java))
        }
    }
}
