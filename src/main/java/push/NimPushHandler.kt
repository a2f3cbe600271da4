/*
 * Handles taps on NIM mixed-push notifications by reading the push_data JSON from the payload into
 * a PushDataBean and then opening the app. If MainActivity is already in the activity stack, it is
 * brought forward directly; otherwise the app starts through SplashActivity. Both paths put a bean
 * with a non-zero pushPosition into an in-memory cache under one fixed key. A pushPosition of 4
 * sets the show_sort_popup extra. The clean-notifications callback only logs and reports success.
 */
package push

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.google.gson.Gson
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.SplashActivity
import com.valvavia.sly.android.bean.PushDataBean

class NimPushHandler : MixPushMessageHandler {
    companion object {
        const val SESSION_ID_KEY = "sessionID"
        const val SESSION_TYPE_KEY = "sessionType"
        /**
         * JvmField exposes the key as a plain static field to Java callers, not through a getter.
         */
        @JvmField
        val PUSH_DATA_KEY = "push_data"
    }

    override fun onNotificationClicked(context: Context, payload: MutableMap<String, String>): Boolean {
        LogUtils.i("NimMixPushMessageHandler --> onNotificationClicked, rev pushMessage payload: $payload")
        // A payload without push_data, or with an empty value, falls through to return false.
        payload.get(PUSH_DATA_KEY)?.let {
            if (!TextUtils.isEmpty(it)) {
                val pushDataBean = Gson().fromJson(it, PushDataBean::class.java)
                LogUtils.i("NimMixPushMessageHandler --> pushDataBean.pushPosition: " + pushDataBean.pushPosition)
                // Chooses the route: a live MainActivity is reused, and a cold or killed app goes
                // through the splash screen.
                val appalive = ActivityUtils.isActivityExistsInStack(MainActivity::class.java)
                LogUtils.i("NimMixPushMessageHandler --> appalive: $appalive")
                if (appalive) {
                    //缓存起来，不论怎样都要进入主界面
                    if (pushDataBean.pushPosition != 0) {
                        // A pushPosition of 0 is never cached, and the cached bean replaces any
                        // earlier one under the same key.
                        CacheMemoryStaticUtils.put("CATCH_NIM_OFFLINE_MESSAGE_BODY", pushDataBean)
                    }

                    //app进程在后台，仅仅将其调用到前台
                    val left = Intent(context, MainActivity::class.java)
                    left.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    left.action = Intent.ACTION_VIEW
                    left.putExtra("isOpenLogin", false)
                    // For example, pushPosition 4 gives true, while 100 or 101 from
                    // OfflinePushExtras give false.
                    left.putExtra("show_sort_popup", pushDataBean.pushPosition == 4)
                    // NEW_TASK is needed because the context passed in may not be an Activity, and
                    // starting an activity from such a context requires it.
                    left.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(left)
                } else {
                    //缓存起来，不论怎样都要进入主界面
                    if (pushDataBean.pushPosition != 0) {
                        CacheMemoryStaticUtils.put("CATCH_NIM_OFFLINE_MESSAGE_BODY", pushDataBean)
                    }
                    val left = Intent(context, SplashActivity::class.java)
                    left.putExtra("show_sort_popup", pushDataBean.pushPosition == 4)
                    left.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    left.action = Intent.ACTION_VIEW
                    left.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(left)
                }
                // Reports the click as handled once an activity has been started for a non-empty
                // push_data.
                return true
            }
        }
        return false
    }


    @Suppress("unused")
    fun getSplashComponent(context: Context?): ComponentName {
        return ComponentName(context!!, SplashActivity::class.java)
    }

    /**
     * Clears nothing and always reports success for every push type.
     */
    override fun cleanMixPushNotifications(pushType: Int): Boolean {
        LogUtils.i("NimMixPushMessageHandler --> cleanMixPushNotifications,pushType:$pushType")
        return true
    }
}
