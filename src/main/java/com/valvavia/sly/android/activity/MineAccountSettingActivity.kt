/*
 * Shows and manages the account's login bindings: phone number, login password, WeChat, QQ and
 * account cancellation. initData fills the phone row from the cached user, registers a local
 * "wx_login" receiver and requests authorize info and binding state. refreshPasswordState and
 * refreshOtherBindInfo take the server responses and rewrite the row subtitles. Binding a third
 * party takes two requests: a platform code or token goes to authorizeToken with request id 3,
 * then handleLoginToken passes the returned token to bindOpenToken with id 4. The subtitle texts
 * also serve as bind state, so a click chooses bind or unbind from whatever text the row shows at
 * that moment.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.valvavia.analytics.android.sdk.util.Base64Coder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.BindingStateBean
import com.valvavia.sly.android.bean.UserOtherBindInfoBean
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.NoticeH5Event
import com.valvavia.sly.android.event.UnRegisterWXBDEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_mine_account_setting.*

import org.greenrobot.eventbus.EventBus

import app.http.callback.ApiRequests

import listeners.ClickListener

class MineAccountSettingActivity : BaseActivity() {

    /**
     * Last third-party binding data accepted by refreshOtherBindInfo; it stays null until a
     * response with non-null data arrives.
     */
    var otherBindInfo: UserOtherBindInfoBean? = null
    /**
     * Last binding state from refreshPasswordState; while it is null, onPasswordClick treats the
     * password as not set.
     */
    var bindingState: BindingStateBean? = null

    /**
     * Receiver for the WeChat auth result; it is non-null only between registerWxBroadcast and
     * unregisterWxBroadcast.
     */
    private var wxBindBroadcast: BhuWxBroadcast? = null

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MineAccountSettingActivity::class.java))
        }

        /**
         * Request id for the deleteAccount call; error() checks for it to send a failed check into
         * the cancellation screen.
         */
        const val REQUEST_CANCEL_ACCOUNT = 0b100001010
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_account_setting
    }

    override fun onLoadingShown() {
        super.onLoadingShown()
        setUpToolbarWithDefaults(
            resources.getString(R.string.mine_setting_account),
            true,
            showDivider = true
        )

    }

    override fun isLoadingEnable(requestId: Int): Boolean {
        // Id 5 is shared by refreshUserInfo and loadBindInfo, so only those two requests return
        // false here.
        return requestId != 5
    }

    override fun onPrepared() {
        account_phone.setOnClickListener {
            onPhoneBindClick()
        }
        account_password.setOnClickListener {
            onPasswordClick()
        }

        //微信绑定
        account_weixin.setOnClickListener {
            // Type "3" selects the WeChat branch of onThirdPartyBindClick; the default "1" below
            // selects QQ.
            onThirdPartyBindClick("3")
        }

        //qq绑定
        account_qq.setOnClickListener {
            onThirdPartyBindClick()
        }

        //点击注销账号
        account_logout.setOnClickListener {
            onCancelAccountClick()
        }
    }

    override fun initData() {
        // Posts events naming BaseStartGameActivity and BaseActivity before this screen registers
        // its own "wx_login" receiver further down.
        EventBus.getDefault().post(UnRegisterWXBDEvent(BaseStartGameActivity::class.java))
        EventBus.getDefault().post(UnRegisterWXBDEvent(BaseActivity::class.java))

        refreshAccountPhoneState()

        // The same app id string is passed both when the API object is created and when it is
        // registered.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi!!.registerApp("YOUR_WECHAT_APP_ID")

        registerWxBroadcast()

        // isNeedAuthOnGetUserInfo(true) is set before any getPlatformInfo call made by
        // fetchPlatformInfo.
        val config = UMShareConfig().apply {
            isNeedAuthOnGetUserInfo(true)
        }
        UMShareAPI.get(this).setShareConfig(config)

        refreshUserInfo()
        loadBindInfo()
    }

    fun refreshUserInfo() {
        ApiRequests.getAuthorizeInfo(this, 5)
    }

    fun loadBindInfo() {
        ApiRequests.loadBindingState(this, 5)
    }

    fun refreshAccountPhoneState() {
        // When no phone is bound, the subtitle shows the shared "unbind" string and the extra
        // phone-row image is made visible.
        if (AppUtil.hasBoundPhone()) {
            val user = AppUtil.currentUser
            account_phone_sub.text = user?.cellphone
            iv_new_account_phone.visibility = View.GONE
        } else {
            account_phone_sub.text =
                resources.getString(R.string.setting_account_other_unbind)
            iv_new_account_phone.visibility = View.VISIBLE
        }
    }

    fun onPhoneBindClick() {
        // A bound phone opens the first step of the phone-change flow, and an unbound one starts
        // the one-key bind flow.
        if (AppUtil.hasBoundPhone()) {
            BindPhoneFirstStepActivity.start(this@MineAccountSettingActivity)
        } else {
            startOneKeyBind()
        }
    }

    /**
     * The response item is ignored; this only opens the cancellation screen with the one-argument
     * start.
     */
    fun onCancelAccountResult(item: ResponseItem<JsonObject>?) {
        CancelAccountActivity.start(this@MineAccountSettingActivity)
    }

    private fun fetchPlatformInfo(share_media: SHARE_MEDIA) {
        UMShareAPI.get(this).getPlatformInfo(this, share_media, object : UMAuthListener {
            override fun onComplete(
                platform: SHARE_MEDIA?,
                action: Int,
                data: MutableMap<String, String>?
            ) {
                LogUtils.i("第三方登录授权成功：$data")

                // Only a QQ result is sent on. For other platforms the data is logged and nothing
                // else happens. A null data map sends a null access_token to authorizeToken.
                if (platform == SHARE_MEDIA.QQ) {
                    setLoginType("1")
                    ApiRequests.authorizeToken(
                        this@MineAccountSettingActivity,
                        data?.get("access_token"),
                        getLoginType(),
                        3
                    )
                }
            }

            override fun onStart(platform: SHARE_MEDIA?) {
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                showToast("用户取消登录")
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
                showToast(throwable?.message)
            }

        })
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)

        // Reacts only to NoticeH5Event aimed at this class, and then reloads the phone row and the
        // binding state.
        if (messageEvent is NoticeH5Event && MineAccountSettingActivity::class.java == messageEvent.getActivityClass()) {
            LogUtils.i("MineAccountSettingActivity -> NoticeH5Event")
            refreshAccountPhoneState()
            loadBindInfo()
        }
    }

    fun onPasswordClick() {
        val user = AppUtil.currentUser
        // A password needs a bound phone. Example: if currentUser is null or its cellphone is
        // empty, the bind-phone popup shows and no screen opens.
        if (user != null && !TextUtils.isEmpty(user.cellphone)) {
            // The title chosen here decides the mode of the next screen. A stored password means
            // change, while a null or false state means first-time set.
            if (bindingState != null && bindingState!!.password) {
                SettingPasswordStepOneActivity.start(
                    this@MineAccountSettingActivity,
                    user?.cellphone,
                    "修改登录密码"
                )
            } else {
                SettingPasswordStepOneActivity.start(
                    this@MineAccountSettingActivity,
                    user?.cellphone,
                    "设置登录密码"
                )
            }
        } else {
            showBindPhonePopup("需绑定手机号后才可设置登录密码哦~")
        }
    }

    override fun showBindPhonePopup(tips: String?) {
        // The popup cannot be dismissed by touching outside or by Back. Only the btn_ok button
        // acts, and any other click id does nothing here.
        secondCommonPopupV2 = CommonPopupV2(this, "温馨提示", tips, "取消", "绑定手机")
        secondCommonPopupV2?.setOnPopupClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                if (v != null) {
                    if (v.id == com.synenix.cloudgame.R.id.btn_ok) {
                        startOneKeyBind()
                    }
                }
            }
        })
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(secondCommonPopupV2)
            .show()
    }

    fun refreshPasswordState(item: ResponseItem<BindingStateBean?>?) {
        // A null item or null data leaves both the stored state and the subtitle unchanged.
        if (item != null && item.data != null) {
            bindingState = item.data
            if (bindingState!!.password) {
                account_password_sub.text = resources.getString(R.string.setting_account_password_set)
            } else {
                account_password_sub.text =
                    resources.getString(R.string.setting_account_password_unset)
            }
        }
    }

    override fun handleLoginToken(item: ResponseItem<JsonObject?>?) {
        // A missing or JSON-null "token" field is stored as an empty string and still sent to
        // bindOpenToken with request id 4.
        setSourceKey(item?.data?.get("token")?.takeIf { !it.isJsonNull }?.asString ?: "")
        ApiRequests.bindOpenToken(
            this, getSourceKey(),
            getLoginType(), 4
        )
    }

    fun onThirdPartyBindClick(type: String = "1") {
        if (type == "1") {
            // Bind state is read from the subtitle text. Example: if refreshOtherBindInfo set the
            // unbind string, the click authorizes; a nickname, or the empty text shown for a bound
            // account with no nickname, leads to the unbind confirm.
            if (account_qq_sub.text == resources.getString(R.string.setting_account_other_unbind)) {
                // The client must be installed before authorization starts; otherwise only a toast
                // appears.
                var qq_app_stat = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)
                if (qq_app_stat) {
                    fetchPlatformInfo(SHARE_MEDIA.QQ)
                } else {
                    showToast("未发现\"QQ客户端\"，请安装后重试")
                }

            } else {
                showUnbindConfirm(type)

            }
        } else if (type == "3") {
            if (account_weixin_sub.text == resources.getString(R.string.setting_account_other_unbind)) {
                var wx_app_stat = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)
                if (wx_app_stat) {
                    // The WeChat result comes back later through BhuWxBroadcast, not through a
                    // callback passed here.
                    sendWechatAuth()
                } else {
                    showToast("未发现\"微信客户端\"，请安装后重试")
                }

            } else {
                showUnbindConfirm(type)

            }
        }
    }

    fun showUnbindConfirm(type: String = "1") {
        // Only btn_ok goes on to the request; the dialog has no message text.
        secondCommonPopupV2 = CommonPopupV2(this, "确定解除绑定吗？", null, "取消", "解除绑定")
        secondCommonPopupV2?.setOnPopupClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                if (v != null) {
                    if (v.id == com.synenix.cloudgame.R.id.btn_ok) {
                        bindThirdParty(type)
                    }
                }
            }
        })
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(secondCommonPopupV2)
            .show()
    }

    fun bindThirdParty(type: String = "1") {
        // Despite the name, this sends unbindAuthorize for the given type with request id 2.
        ApiRequests.unbindAuthorize(this@MineAccountSettingActivity, type, 2)
    }

    fun onWeixinBindSuccess(item: ResponseItem<JsonObject?>?) {
        LogUtils.i("绑定成功")
        showToast(
            resources.getString(R.string.setting_account_other_bind_success),
            R.mipmap.icon_tips_success
        )
        // Success re-requests authorize info through refreshUserInfo; it does not call
        // loadBindInfo.
        refreshUserInfo()
    }

    fun refreshOtherBindInfo(item: ResponseItem<UserOtherBindInfoBean?>?) {
        otherBindInfo = item?.data

        // A null response changes nothing, so the rows keep their previous text and colour.
        if (otherBindInfo != null) {
            if (otherBindInfo?.wx_bind_status == true) {
                if (!TextUtils.isEmpty(otherBindInfo?.wx_nick_name)) {
                    // Nicknames arrive Base64-encoded and are decoded before display. A bound
                    // account with an empty nickname gets empty text and keeps its earlier colour.
                    account_weixin_sub.text = Base64Coder.decodeString(otherBindInfo?.wx_nick_name)
                    account_weixin_sub.setTextColor(resources.getColor(R.color.font_color_hit))
                } else {
                    account_weixin_sub.text = ""
                }
            } else {
                account_weixin_sub.text =
                    resources.getString(R.string.setting_account_other_unbind)
                account_weixin_sub.setTextColor(resources.getColor(R.color.message_new_count))
            }

            if (otherBindInfo?.qq_bind_status == true) {
                if (!TextUtils.isEmpty(otherBindInfo?.qq_nick_name)) {
                    account_qq_sub.text = Base64Coder.decodeString(otherBindInfo?.qq_nick_name)
                    account_qq_sub.setTextColor(resources.getColor(R.color.font_color_hit))
                } else {
                    account_qq_sub.text = ""
                }
            } else {
                account_qq_sub.text = resources.getString(R.string.setting_account_other_unbind)
                account_qq_sub.setTextColor(resources.getColor(R.color.message_new_count))
            }
        }
    }

    fun onUnbindSuccess(item: ResponseItem<JsonObject?>?) {
        showToast(
            resources.getString(R.string.setting_account_other_unbind_success),
            R.mipmap.icon_tips_success
        )
        // After unbinding, only authorize info is requested again, just as after a successful
        // bind.
        refreshUserInfo()
    }

    /**
     * As an inner class, the receiver holds a reference to the activity, so it has to be
     * unregistered in onDestroy.
     */
    inner class BhuWxBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("wx_login".equals(action, ignoreCase = true)) {
                // A missing "wx_state" extra gives -1. That value, like any code other than the
                // three handled below, is ignored silently.
                val errCode: Int = intent.getIntExtra("wx_state", -1)
                when (errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        val code: String? = intent.getStringExtra("wx_code")
                        LogUtils.i("onReceive:$code")
                        // WeChat sends its one-time code, not a token, to authorizeToken; it
                        // shares request id 3 with the QQ path.
                        setLoginType("3")
                        ApiRequests.authorizeToken(
                            this@MineAccountSettingActivity,
                            code,
                            getLoginType(),
                            3
                        )
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> showToast("用户取消授权")
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> showToast("用户拒绝授权")
                }
            }
        }
    }

    private fun registerWxBroadcast() {
        // The instance is reused if present; unregisterWxBroadcast clears it to null.
        if (wxBindBroadcast == null) {
            wxBindBroadcast = BhuWxBroadcast()
        }
        // 创建一个IntentFilter对象
        val filter = IntentFilter()
        // 指定BroadcastReceiver监听的Action
        // 添加BroadcastReceiver监听的Action，可添加多个
        filter.addAction("wx_login")
        // 注册BroadcastReceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(wxBindBroadcast!!, filter)
    }

    private fun unregisterWxBroadcast() {
        wxBindBroadcast?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }
        wxBindBroadcast = null
    }

    override fun error(e: Throwable?, requestId: Int) {
        // Any failure of the cancellation check still opens the cancellation screen, passing
        // false. All other request ids fall back to the base handling.
        if (requestId == REQUEST_CANCEL_ACCOUNT) {
            //检验失败，直接走注销流程
            CancelAccountActivity.start(this@MineAccountSettingActivity, false)
        } else {
            super.error(e, requestId)
        }
    }

    fun openCancelAccountForResult() {
        ApiRequests.deleteAccount(this@MineAccountSettingActivity, REQUEST_CANCEL_ACCOUNT)
    }

    fun onCancelAccountClick() {
        openCancelAccountForResult()
    }

    override fun onDestroy() {
        KeyboardUtils.fixSoftInputLeaks(this)
        // The receiver is removed before super.onDestroy(), and the share API is released after
        // it.
        unregisterWxBroadcast()
        super.onDestroy()
        UMShareAPI.get(this).release()
    }
}
