// Stand-in for the Geetest captcha SDK (com.geetest.sdk), whose service can't be reached here: it answers as a solved check.
package com.geetest.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the captcha flow as a solved check would, without the Geetest service: the custom flow asks the app for its
 * registration (onButtonClick); once the app hands it over (getGeetest), the listener gets onDialogResult with the
 * registration's challenge and a validate and seccode of the stand-in's own, derived from that challenge, then
 * onSuccess. A registration without a challenge gets onFailed and onClosed, as the service would answer it.
 */
public class GT3GeetestUtils {
    public static final String ERROR_NO_CHALLENGE = "_standin_no_challenge";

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
        if (challenge == null || challenge.isEmpty()) {
            GT3ErrorBean error = new GT3ErrorBean(ERROR_NO_CHALLENGE, "captcha registration holds no challenge",
                    SystemClock.elapsedRealtime() - startedAt, challenge, "api1");
            main.post(() -> {
                listener.onFailed(error);
                listener.onClosed(1);
            });
            return;
        }
        String validate = md5(challenge + "|validate");
        String result;
        try {
            result = new JSONObject()
                    .put("geetest_challenge", challenge)
                    .put("geetest_validate", validate)
                    .put("geetest_seccode", md5(validate + "|seccode"))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> {
            listener.onDialogResult(result);
            listener.onSuccess("{\"result\":\"success\"}");
        });
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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
