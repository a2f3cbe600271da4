// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, served only from JitPack, not the registry): a Java handler that
// the page calls by name, answering through the callback.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
