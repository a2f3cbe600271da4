// Stand-in for the Alipay mPaaS identity-verification SDK (com.alipay.mobile.android.verify.sdk), which can't run here: verification is not available.
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface IService {
    void startService(Map<String, String> extInfo, boolean showLoading, ICallback callback);
}
