/*
 * Tracks whether the app as a whole is in the foreground by counting started activities through
 * the application's lifecycle callbacks. register must be called with the Application so the
 * shared INSTANCE receives onActivityStarted and onActivityStopped; the other callbacks do
 * nothing. On each switch it calls notifyBannerState with the new background flag. On return to
 * the foreground it also posts a PayQueryEvent on the default EventBus.
 */
package com.valvavia.sly.android.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.valvavia.sly.android.bean.NewMessageNotifyBean;
import com.valvavia.sly.android.common.NativePayHelper;
import com.valvavia.sly.android.event.PayQueryEvent;

/**
 * 前台检测
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static ForegroundTracker INSTANCE = new ForegroundTracker();
    public static String            TAG      = ForegroundTracker.class.getSimpleName();
    /**
     * Starts false, so the first activity started at launch does not count as a return to the
     * foreground.
     */
    public boolean inBackground = false;
    /**
     * Number of activities between onStart and onStop. Example: A starts (1), B starts (2), A
     * stops (1), B stops (0), and the app goes to the background.
     */
    public int     startedCount = 0;

    public static ForegroundTracker getInstance() {
        return INSTANCE;
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public boolean isForeground() {
        return !inBackground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // empty
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // empty
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // empty
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // empty
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // empty
    }

    /**
     * 更新用户横幅提示状态
     */
    public final void notifyBannerState(boolean appBackGroud) {
        // Any failure, such as stored settings that cannot be parsed as NewMessageNotifyBean, is
        // swallowed so the lifecycle callback never throws from here.
        try {
            // 登陆的情况下需要判断当前的状态
            if (AppUtil.INSTANCE.getCurrentUser() != null &&
                    !TextUtils.isEmpty(SharedPreferenceUtil
                            .INSTANCE.getNewMessageNotify())) {
                NewMessageNotifyBean newMessageNotifyBean = GsonUtils
                        .fromJson(SharedPreferenceUtil
                                        .INSTANCE.getNewMessageNotify(),
                                NewMessageNotifyBean.class);

                // The notification state is only toggled when both msgPush and bannerRemind are 1;
                // otherwise it is left as it is.
                if (newMessageNotifyBean.getMsgPush() != 1 || newMessageNotifyBean.getBannerRemind() != 1) {
                    return;
                }

                // 通知消息会话处理
                NimMessageSender.INSTANCE.toggleNimNotification(appBackGroud);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count is raised before the check, so only the activity that takes it from 0 to 1
        // after a background switch marks the app as foreground.
        if (++startedCount == 1 && inBackground) {
            // went foreground
            inBackground = false;
            Log.i(TAG, "went foreground, activity:" + activity.getClass().getSimpleName());

            notifyBannerState(false);

            // 支付查询通知
            org.greenrobot.eventbus.EventBus.getDefault().post(new PayQueryEvent(NativePayHelper.class));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Using <= together with the inBackground check makes the switch happen once, even if the
        // count drops below zero.
        if (--startedCount <= 0 && !inBackground) {
            // went background
            inBackground = true;
            Log.i(TAG, "went background");

            notifyBannerState(true);
        }
    }
}
