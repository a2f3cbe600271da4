/*
 * Handles the result of an IM login started from MainActivity. On success it stores the first
 * connect time for the account and posts a NimLoginSuccessEvent naming each of five screens. It
 * then applies push settings from the cached notify config, or requests that config when none is
 * cached. On failure code 302 it clears MainActivity's active flag and requests auth again. Other
 * failures and exceptions are only logged.
 */
package com.valvavia.sly.android.activity

import android.text.TextUtils
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.valvavia.sly.android.bean.NewMessageNotifyBean
import com.valvavia.sly.android.event.nim.NimLoginSuccessEvent
import com.valvavia.sly.android.fragment.HomeFragment
import com.valvavia.sly.android.fragment.MessageCenterFragment
import com.valvavia.sly.android.util.NimMessageSender
import com.valvavia.sly.android.util.SharedPreferenceUtil
import org.greenrobot.eventbus.EventBus

class NimLoginCallback(private val loginInfo: LoginInfo, private val activity: MainActivity) : RequestCallback<LoginInfo?> {
    override fun onSuccess(info: LoginInfo?) {
        LogUtils.i("MainActivity doNimLogin: login success")
        // -1 marks an account with no stored time, so the first success time is written once and
        // is never overwritten here.
        val time: Long = SPUtils.getInstance().getLong(loginInfo.account, -1)
        LogUtils.i("${this@NimLoginCallback} -> MainActivity doNimLogin,time:$time")
        if (time < 0) { //  网易云信 连接成功
            SPUtils.getInstance().put(loginInfo.account, System.currentTimeMillis())
        }
        EventBus.getDefault().post(NimLoginSuccessEvent(MessageCenterNewActivity::class.java))
        EventBus.getDefault().post(NimLoginSuccessEvent(MessageCenterFragment::class.java))
        EventBus.getDefault().post(NimLoginSuccessEvent(HomeFragment::class.java))
        EventBus.getDefault().post(NimLoginSuccessEvent(PersonMainActivity::class.java))
        EventBus.getDefault().post(NimLoginSuccessEvent(P2PMessageActivity::class.java))

        val newMessageNotify: String = SharedPreferenceUtil.getNewMessageNotify()
        if (TextUtils.isEmpty(newMessageNotify)) {
            // With no cached notify settings, the push config is requested through ApiRequests
            // instead of being applied locally.
            ApiRequests.loadPushConfig(activity, 12293)
        } else {
            val newMessageNotifyBean = GsonUtils.fromJson(newMessageNotify, NewMessageNotifyBean::class.java)
            // Each push option is turned on only when its field equals 1.
            NimMessageSender.enableNimPush(newMessageNotifyBean.msgPush == 1, newMessageNotifyBean.bannerRemind == 1)
        }
    }

    override fun onFailed(code: Int) {
        if (code == 302) {
            LogUtils.i("MainActivity doNimLogin: 账号密码错误")
            // The flag is cleared before re-auth is requested, so a repeated 302 while inactive
            // only logs.
            if (MainActivity.isActive(activity)) {
                MainActivity.setActive(activity, false)
                MainActivity.requestNimAuthStatic(activity, true)
            }
        } else {
            LogUtils.i("MainActivity doNimLogin: error:$code")
        }
    }

    override fun onException(exception: Throwable?) {
        LogUtils.i("MainActivity doNimLogin: onException：" + exception?.message)
    }

}
