// Stand-in for the Geetest one-tap login SDK (com.geetest.onelogin), which can't reach the carriers here: login is not available.
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject result);

    public void onRequestTokenSecurityPhone(String securityPhone) {
    }

    public void onAuthActivityCreate(android.app.Activity activity) {
    }

    public void onPrivacyCheckBoxClick(boolean isChecked) {
    }
}
