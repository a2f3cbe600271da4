// Stand-in for the QQ wallet open API (com.tencent.mobileqq.openpay), which can't reach QQ here: pay is not supported.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String api);

    boolean execApi(BaseApi api);
}
