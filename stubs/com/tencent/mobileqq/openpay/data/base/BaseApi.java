// Stand-in for the QQ wallet open API (com.tencent.mobileqq.openpay), which can't reach QQ here: pay is not supported.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public String appId;
    public String callbackScheme;
    public String serialNumber;

    public abstract boolean checkParams();
}
