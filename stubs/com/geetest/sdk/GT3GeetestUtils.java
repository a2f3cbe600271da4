// Stand-in for the Geetest captcha SDK (com.geetest.sdk), whose service can't be reached here: verification fails.
package com.geetest.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs the captcha flow as far as it goes without the Geetest service: the custom flow asks the app for its
 * registration (onButtonClick); once the app hands it over, the captcha would load from Geetest, which can't be
 * reached, so the listener gets onFailed and onClosed.
 */
public class GT3GeetestUtils {
    public static final String ERROR_NOT_AVAILABLE = "_standin_not_available";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private GT3ConfigBean config;
    private long startedAt;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        GT3Listener listener = listener();
        if (listener == null) {
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        main.post(listener::onButtonClick);
    }

    public void startFlow() {
        startCustomFlow();
    }

    public void getGeetest() {
        GT3Listener listener = listener();
        if (listener == null) {
            return;
        }
        String challenge = null;
        if (config.getApi1Json() != null) {
            challenge = config.getApi1Json().optString("challenge", null);
        }
        GT3ErrorBean error = new GT3ErrorBean(ERROR_NOT_AVAILABLE, "captcha service is not available",
                SystemClock.elapsedRealtime() - startedAt, challenge, "api2");
        main.post(() -> {
            listener.onFailed(error);
            listener.onClosed(1);
        });
    }

    public void dismissGeetestDialog() {
    }

    public void destory() {
        main.removeCallbacksAndMessages(null);
        config = null;
    }

    private GT3Listener listener() {
        return config == null ? null : config.getListener();
    }
}
