// Stand-in for the Geetest captcha SDK (com.geetest.sdk), whose service can't be reached here: it answers as a solved check.
package com.geetest.sdk;

public abstract class GT3Listener {
    public abstract void onReceiveCaptchaCode(int code);

    public void onDialogReady(String duration) {
    }

    public void onDialogResult(String result) {
    }

    public abstract void onStatistics(String result);

    public abstract void onClosed(int code);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);

    public abstract void onButtonClick();
}
