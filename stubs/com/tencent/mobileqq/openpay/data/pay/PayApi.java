// Stand-in for the QQ wallet open API (com.tencent.mobileqq.openpay), which can't reach QQ here: pay is not supported.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class PayApi extends BaseApi {
    public String tokenId;
    public String pubAcc;
    public String pubAccHint;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;

    /** Whether every field a QQ wallet payment needs is filled in. */
    @Override
    public boolean checkParams() {
        return notEmpty(appId) && notEmpty(callbackScheme) && notEmpty(serialNumber) && notEmpty(tokenId)
                && notEmpty(nonce) && timeStamp > 0 && notEmpty(bargainorId) && notEmpty(sig) && notEmpty(sigType);
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
