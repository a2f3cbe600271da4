// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, served only from JitPack, not the registry): takes the page's
// messages that name no registered handler; it logs them and answers with no data.
package com.github.lzyzsd.jsbridge;

import android.util.Log;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        Log.i("JsBridge", "message with no handler: " + data);
        if (function != null) {
            function.onCallBack(null);
        }
    }
}
