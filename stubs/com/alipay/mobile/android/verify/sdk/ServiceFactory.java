// Stand-in for the Alipay mPaaS identity-verification SDK (com.alipay.mobile.android.verify.sdk), which can't run here: verification is not available.
package com.alipay.mobile.android.verify.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;
import java.util.HashMap;
import java.util.Map;

public final class ServiceFactory {
    private final Context context;

    private ServiceFactory(Context context) {
        this.context = context;
    }

    public static ServiceFactory create(Context context) {
        return new ServiceFactory(context);
    }

    public IService build() {
        return (extInfo, showLoading, callback) -> {
            if (callback == null) {
                return;
            }
            Map<String, String> response = new HashMap<>();
            response.put("resultStatus", "4000");
            response.put("memo", "identity verification is not available");
            response.put("certifyId", extInfo == null ? null : extInfo.get("certifyId"));
            new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(response));
        };
    }
}
