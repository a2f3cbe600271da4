// Stand-in for the Geetest one-tap login SDK (com.geetest.onelogin), which can't reach the carriers here: login is not available.
package com.geetest.onelogin;

import android.os.Handler;
import android.os.Looper;
import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginHelper {
    public static final String ERROR_NOT_AVAILABLE = "_standin_not_available";
    private static OneLoginHelper instance;

    private String appId;
    private AbstractOneLoginListener listener;
    private final Map<String, AuthRegisterViewConfig> registerViews = new HashMap<>();

    public static synchronized OneLoginHelper with() {
        if (instance == null) {
            instance = new OneLoginHelper();
        }
        return instance;
    }

    public OneLoginHelper register(String appId) {
        this.appId = appId;
        return this;
    }

    /** No number was pre-fetched: the carriers can't be reached. */
    public boolean isPreGetTokenResultValidate() {
        return false;
    }

    /** The login page, with its privacy box, is never shown here. */
    public boolean isPrivacyChecked() {
        return false;
    }

    public OneLoginHelper addOneLoginRegisterViewConfig(String id, AuthRegisterViewConfig config) {
        registerViews.put(id, config);
        return this;
    }

    /** Asks for a login token: not available here, so the listener gets a failed result. */
    public void requestToken(OneLoginThemeConfig theme, AbstractOneLoginListener listener) {
        this.listener = listener;
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("status", 500);
            result.put("errorCode", ERROR_NOT_AVAILABLE);
            result.put("msg", "one-tap login is not available");
            result.put("app_id", appId);
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener == listener) {
                listener.onResult(result);
            }
        });
    }

    public void dismissAuthActivity() {
    }

    public void removeOneLoginListener() {
        listener = null;
    }
}
