// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, served only from JitPack, not the registry): the answer to a
// bridge call, from Java to the page or from the page to Java.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
