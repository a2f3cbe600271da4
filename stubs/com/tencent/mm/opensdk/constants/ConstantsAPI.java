// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which can't reach WeChat here: sign-in and pay answer "not available".
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
