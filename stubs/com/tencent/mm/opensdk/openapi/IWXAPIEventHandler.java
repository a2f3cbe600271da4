// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which can't reach WeChat here: sign-in and pay answer "not available".
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
