/*
 * Drives the settings screen: it wires each settings row to its target screen, dialog or web page,
 * and fills in the row status texts from shared preferences, the SDK game config, the user state
 * and computed sizes. refreshSettings is the central refresh pass that re-reads all of that state.
 * It is re-run two seconds after a login or phone-binding event that names this activity, while
 * narrower helpers update just the overlay row or the real-name row. Dialogs for clearing the
 * cache, logging out and choosing a decode mode change that state and then update their own rows
 * directly.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.allenliu.versionchecklib.utils.FileHelper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.google.gson.JsonObject
import com.just.agentweb.AgentWebConfig
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.RoomSpecialEffectSettingActivity
import com.valvavia.sly.android.bean.RealNameTaskDetailBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.CommonPopup
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.event.BindPhoneSuccessEvent
import com.valvavia.sly.android.event.LoginSuccessEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshRealNameAuthEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.SlySdk
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import app.http.callback.ApiRequests
import java.io.File
import listeners.ClickListener
import listeners.ViewClickListener

class MineSettingListActivity : BaseActivity() {
    companion object {
        /**
         * Launches this screen from any activity with a plain explicit intent; no extras are
         * passed.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MineSettingListActivity::class.java))
        }
    }

    /**
     * Request code passed to startActivityForResult for the overlay-permission screen and matched
     * again in onActivityResult, so both places must keep using this field.
     */
    private val OVERLAY_REQUEST_CODE = 273

    /**
     * Only attaches click handlers here; row visibility and status texts are set in
     * refreshSettings, so a new row that depends on login state needs handling there too.
     */
    override fun onPrepared() {
        // 悬浮窗权限
        findViewById<RelativeLayout>(R.id.setting_sort_ball).setOnClickListener { jumpToOverlayPermission() }

        // 账号设置
        findViewById<RelativeLayout>(R.id.setting_account).setOnClickListener { MineAccountSettingActivity.start(this) }

        // 隐私设置
        findViewById<RelativeLayout>(R.id.setting_privacy).setOnClickListener { MinePrivacySettingActivity.launch(this) }

        // 青少年模式
        findViewById<RelativeLayout>(R.id.setting_young_model).setOnClickListener { ApiRequests.openYouthModelPage(this) }

        // 清除缓存
        findViewById<RelativeLayout>(R.id.setting_clean_cache).setOnClickListener { showClearCacheDialog() }

        // 退出登录
        findViewById<RelativeLayout>(R.id.setting_logout).setOnClickListener { showLogoutDialog() }

        //实名认证
        findViewById<RelativeLayout>(R.id.setting_real_name_auth).setOnClickListener(object : ViewClickListener() {
            // The real-name row only hands off to ApiRequests; the result display is done in
            // onRealNameAuthStatusResult.
            override fun onViewClick(view: View?) {
                ApiRequests.setStatusDefaults(this@MineSettingListActivity)
            }
        })

        findViewById<RelativeLayout>(R.id.new_message_notify).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                MineNewMessageNofity.launch(this@MineSettingListActivity)
            }
        })

        findViewById<RelativeLayout>(R.id.setting_assistant).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                AssistantActivity.startFrom(this@MineSettingListActivity)
            }
        })
        findViewById<RelativeLayout>(R.id.setting_person_info).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                // Both personal-information rows open a common H5 page in WebViewActivity and
                // differ only in the path passed to commonH5Url.
                WebViewActivity.startWebView(this@MineSettingListActivity, ApiRequests.commonH5Url("/collectionChecklist"))
            }
        })
        findViewById<RelativeLayout>(R.id.setting_person_info_third).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                WebViewActivity.startWebView(this@MineSettingListActivity, ApiRequests.commonH5Url("/collectionChecklist/thridParty"))
            }
        })

        findViewById<RelativeLayout>(R.id.setting_room_effect).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                RoomSpecialEffectSettingActivity.start(this@MineSettingListActivity)
            }
        })

        // 解码方式设置
        findViewById<RelativeLayout>(R.id.setting_game_decode).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                showDecodeTypeDialog()
            }
        })
    }

    /**
     * 清除缓存
     */
    private fun clearCache() {
        // Each clean step runs in order inside one try, so an exception stops the steps after it;
        // the exception is only logged.
        try {
            CleanUtils.cleanInternalCache()
            CleanUtils.cleanInternalFiles()
            CleanUtils.cleanExternalCache()
            // Also removes the self-update APK download folder and the AgentWeb disk cache, which
            // the plain CleanUtils calls do not cover.
            CleanUtils.cleanCustomDir(FileHelper.getDownloadApkCachePath(this))
            AgentWebConfig.clearDiskCache(this)
        } catch (ex: Exception) {
            LogUtils.i("MineSettingListActivity -> cleanCache ex:${ex.message}")
        } finally {
            // In finally, so the success toast and the "0MB" label are shown even when a clean
            // step threw.
            showToast("缓存已清除", R.mipmap.icon_tips_success)
            findViewById<TextView>(R.id.setting_cache_message).text = "0MB"
        }
    }

    /**
     * 获取缓存
     */
    private fun getCacheSize():String {
        // Sums the byte lengths of several app directories into one Long; each getLength call
        // measures one directory.
        var cacheSize : Long = 0

        cacheSize += FileUtils.getLength(Utils.getApp().cacheDir)   // 内部缓存
        cacheSize += FileUtils.getLength(Utils.getApp().filesDir)   // 内部文件
        cacheSize += FileUtils.getLength(Utils.getApp().externalCacheDir)  // 外部缓存
        // The databases folder is the sibling of filesDir under the app data directory; it is
        // counted here but is not one of the folders clearCache removes.
        cacheSize += FileUtils.getLength(File(Utils.getApp().filesDir.parent, "databases")) // 数据库
        // 自更新目录
        cacheSize += FileUtils.getLength(FileHelper.getDownloadApkCachePath(this))
        // AgentWeb缓存目录
        cacheSize += FileUtils.getLength(AgentWebConfig.getCachePath(this))

        // Turns the raw byte total into a short text with a unit chosen by ConvertUtils, which
        // becomes the cache row's status label.
        return ConvertUtils.byte2FitMemorySize(cacheSize)
    }

    /**
     * Maps the three-state permission code onto the overlay row: state 2 hides the whole row, 1
     * shows the "open" text, and 0 shows the "closed" text.
     */
    private fun refreshSortBallState() {
        val permissionState = getOverlayPermissionState()
        if (permissionState == 2) {             // 不支持
            findViewById<RelativeLayout>(R.id.setting_sort_ball).setVisibility(View.GONE)
            return
        }

        findViewById<RelativeLayout>(R.id.setting_sort_ball).setVisibility(View.VISIBLE)
        if (permissionState == 1) {              // 已授权
            findViewById<TextView>(R.id.setting_sort_ball_subtext).text = resources.getString(R.string.mine_setting_sort_ball_open)
        } else {
            findViewById<TextView>(R.id.setting_sort_ball_subtext).text = resources.getString(R.string.mine_setting_sort_ball_close)
        }
    }

    /**
     * 获取悬浮窗权限状态
     * @return 0-未授权 1-已授权 2-不支持
     */
    private fun getOverlayPermissionState():Int {

        // The overlay permission check applies from API 23 (M) upward; on older releases the
        // method returns 2 and the row is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return if (AppUtil.instance.hasOverlayPermission(this)) {
                1
            } else {
                0
            }
        }

        return 2
    }

    /**
     * 跳转悬浮窗权限
     */
    private fun jumpToOverlayPermission() {
        // Opens the system overlay-permission page for this package; exceptions from the launch,
        // such as no activity resolving the intent, are only logged.
        try {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:$packageName")
            )
            startActivityForResult(intent, OVERLAY_REQUEST_CODE)
        } catch (ex: Exception) {
            LogUtils.i("MineSettingListActivity", "jumpOverlayPermission exception:${ex.message}")
        }
    }

    /**
     * Re-reads every status shown on the screen: overlay row, cache size, decode mode,
     * login-dependent rows, real-name, youth mode and unread messages.
     */
    override fun refreshSettings() {
        refreshSortBallState()
        // 刷新缓存
        findViewById<TextView>(R.id.setting_cache_message).text = getCacheSize()

        // decodeType 2 shows hard decoding and 3 shows soft decoding; 1, any other value, or a
        // null global config all show adaptive.
        findViewById<TextView>(R.id.setting_gd_message).text = when (SlySdk.globalGameConfig?.decodeType) {
            2 -> "硬解码"
            3 -> "软解码"
            else -> "自适应"
        }

        // When no user is logged in, the same eight account-related rows are set to GONE, so both
        // branches must list the same rows.
        if (AppUtil.instance.currentUser != null) {
            // 需要显示账号设置的几项
            findViewById<RelativeLayout>(R.id.setting_account).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.setting_logout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.setting_privacy).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.setting_real_name_auth).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.setting_young_model).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.setting_assistant).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.new_message_notify).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.setting_room_effect).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.setting_account).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.setting_logout).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.setting_privacy).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.setting_real_name_auth).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.setting_young_model).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.setting_assistant).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.new_message_notify).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.setting_room_effect).visibility = View.GONE
        }

        //刷新实名认证
        updateRealNameAuthStatus()

        // 刷新青少年状态
        updateYouthModelStatus()

        // 刷新显示消息通知
        refreshUnreadMessages()
    }

    /**
     * 处理实名认证状态结果：已认证时打开认证成功页，否则弹出实名认证弹窗
     */
    fun onRealNameAuthStatusResult(item: ResponseItem<JsonObject>?) {
        // Refreshes the real-name row first, then uses the stored auth flag, not the response, to
        // choose between the success page and the auth popup.
        updateRealNameAuthStatus()
        if (SharedPreferenceUtil.isRealNameAuthStatus) {
            val realName = item?.data?.get("real_name")?.asString
            val idNo = item?.data?.get("id_no")?.asString
            // A missing update_auth_times field or missing data falls back to 0; name and ID
            // number are passed on as null when absent.
            val updateAuthTimes = item?.data?.get("update_auth_times")?.asInt ?: 0
            RealNameAuthSuccessActivity.start(this, realName, idNo, updateAuthTimes)
            return
        }
        // The popup is attached to whatever activity is currently on top, which may not be this
        // screen.
        RealNameAuthPopup(ActivityUtils.getTopActivity()).showPopup()
    }

    /**
     * Besides the real-name row, this also updates the account badge, which is shown only while no
     * phone is bound.
     */
    private fun updateRealNameAuthStatus() {
        if (SharedPreferenceUtil.isRealNameAuthStatus) {
            findViewById<ImageView>(R.id.iv_new_realname).visibility = View.GONE
            findViewById<TextView
            >(R.id.real_name_auth_status).text = "已认证"
        } else {
            findViewById<ImageView>(R.id.iv_new_realname).visibility = View.VISIBLE
            findViewById<TextView>(R.id.real_name_auth_status).text = "未认证"
            // For an unverified user with a stored task-detail JSON whose status is 0, the label
            // becomes a reward offer built from the first reward's faceValue, for example
            // faceValue 30 gives a label offering 30 minutes of game time.
            if (!TextUtils.isEmpty(SharedPreferenceUtil.realNameTaskDetail)){
                val detailBean = GsonUtils.fromJson(SharedPreferenceUtil.realNameTaskDetail, RealNameTaskDetailBean::class.java)
                if (detailBean?.status == 0){
                    findViewById<TextView>(R.id.real_name_auth_status).text = "免费领" + detailBean?.rewards?.get(0)?.faceValue + "分钟游戏时长"
                }
            }
        }
        if (!AppUtil.instance.hasBoundPhone()){
            findViewById<ImageView>(R.id.iv_new_account).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.iv_new_account).visibility = View.GONE
        }
    }

    /**
     * Configures the toolbar with the settings title after the base class has shown its loading
     * state.
     */
    override fun onLoadingShown() {
        super.onLoadingShown()

        setUpToolbarWithDefaults(resources.getString(R.string.setting), true, false, true)
    }

    /**
     * youthModeStatus 0 shows "not enabled" and any other value shows "enabled"; passing isReset
     * true also opens YouthModelActivity after the label is updated.
     */
    fun updateYouthModelStatus(isReset:Boolean = false) {
        findViewById<TextView>(R.id.setting_ym_message).text = if (SharedPreferenceUtil.youthModeStatus == 0) {
            "未开启"
        } else {
            "已开启"
        }
        if (isReset) {
            YouthModelActivity.start(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The system settings page returns no useful result, so the permission is checked again
        // from scratch.
        if (requestCode == OVERLAY_REQUEST_CODE) { // 从悬浮窗权限设置页返回后刷新状态
            refreshSortBallState()
        }
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)

        // Real-name events refresh only that row, without the full refreshSettings pass.
        if (messageEvent is RefreshRealNameAuthEvent) {
            updateRealNameAuthStatus()
        }
        // Login and bind-phone events trigger a refresh only when the event names this activity
        // class; the full refresh is posted with a 2000 ms delay and is skipped when mainHandler
        // is null.
        if (messageEvent is LoginSuccessEvent && MineSettingListActivity::class.java == messageEvent.activityClass) {
            mainHandler?.postDelayed({
                refreshSettings()
            }, 2000)

        }
        if (messageEvent is BindPhoneSuccessEvent && MineSettingListActivity::class.java == messageEvent.activityClass) {
            mainHandler?.postDelayed({
                refreshSettings()
            }, 2000)
        }
    }
    private fun showClearCacheDialog(){
        // The popup is stored in commonPopup and built on the UI thread; only a click on the ok_tv
        // view clears the cache, and touching outside does not dismiss it.
        runOnUiThread {
            commonPopup = CommonPopup(this, "确定清空缓存吗？", null, "取消", "确定")
            commonPopup?.setOnMyClickListener { view: View? ->
                if (view != null && view.id == com.valvavia.sly.android.R.id.ok_tv) {
                    clearCache()
                }
            }
            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .asCustom(commonPopup)
                .show()
        }
    }

    private fun showLogoutDialog(){
        runOnUiThread {
            // When a game is reported as running, the confirm dialog warns about it and, on OK,
            // stops the game with argument 1 before logging out; otherwise OK only logs out.
            if (GameFloatBallManager.instance.isAndroidGameOnline()){//正在跑游戏
                secondCommonPopupV2 = CommonPopupV2(this,"退出登录", "当前有游戏正在运行，确定要退出登录吗？", "取消", "确定")
                secondCommonPopupV2?.setOnPopupClickListener(ClickListener { view ->
                    if (view != null && view.id == com.synenix.cloudgame.R.id.btn_ok) {
                        GameManager.instance.stopGame(1)
                        logout()
                    }
                })
            }else{//未跑游戏
                secondCommonPopupV2 = CommonPopupV2(this,"退出登录", "确定要退出登录吗？", "取消", "确定")
                secondCommonPopupV2?.setOnPopupClickListener(ClickListener { view ->
                    if (view != null && view.id == com.synenix.cloudgame.R.id.btn_ok) {
                        logout()
                    }
                })
            }
            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .asCustom(secondCommonPopupV2)
                .show()
        }
    }


    /**
     * The options are matched by their label text, not by index, so list order can change freely,
     * but the labels must stay identical to the cases in setDecodeMode; picking the cancel label
     * does nothing.
     */
    private fun showDecodeTypeDialog(){
        val regionArray = arrayOf("自适应", "软解码", "硬解码", "取消")
        XPopup.Builder(this)
            .isDarkTheme(true)
            .asBottomList(null, regionArray, null, -1,
                { index, text -> if (text != "取消") setDecodeMode(text) },
                R.layout.bottom_list_view, R.layout.bottom_list_item_view
            ).show()
    }

    /**
     * Maps the label to a decodeType (adaptive 1, hard 2, soft 3) and saves the config; an
     * unmatched label leaves decodeType unchanged but still saves it and updates the label and
     * toast.
     */
    private fun setDecodeMode(type: String){
        val globalGameConfig = SlySdk.globalGameConfig
        when(type){
            "自适应" ->{
                globalGameConfig?.decodeType = 1
            }
            "硬解码" ->{
                globalGameConfig?.decodeType = 2
            }
            "软解码" ->{
                globalGameConfig?.decodeType = 3
            }
        }
        SlySdk.saveGlobalGameConfig(globalGameConfig)
        findViewById<TextView>(R.id.setting_gd_message).text = type
        ToastUtils.showSuccess("已切换为$type")
    }


    /**刷新未读消息**/
    private fun refreshUnreadMessages() {
        // Only starts the unread-count request through ApiRequests; nothing is read back into this
        // activity here.
        ApiRequests.fetchUnreadCount(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_setting_list
    }

    /** 刷新实名认证状态显示 */
    fun refreshRealNameAuthStatus() {
        updateRealNameAuthStatus()
    }

    /**
     * Returns true for every request id, so the base class treats every request as one that may
     * show loading.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return true
    }
}
