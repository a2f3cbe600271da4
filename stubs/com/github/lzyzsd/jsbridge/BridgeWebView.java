// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, served only from JitPack, not the registry): a WebView that keeps
// named Java handlers, takes the page's calls through a JavascriptInterface and hands them to those handlers, and
// calls the page's handlers with evaluateJavascript. After each page load it puts window.WebViewJavascriptBridge
// (registerHandler, callHandler, send) into the page.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class BridgeWebView extends WebView {
    private static final String NATIVE = "JsBridgeNative";
    private static final String PAGE_BRIDGE = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var h={},c={},n=0;"
            + "function t(d){return d==null?null:(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){h[name]=fn;},"
            + "callHandler:function(name,d,cb){var id=null;if(cb){id='js_'+(++n);c[id]=cb;}" + NATIVE + ".send(name,t(d),id);},"
            + "send:function(d,cb){this.callHandler('',d,cb);},"
            + "_reply:function(id,d){var cb=c[id];delete c[id];if(cb)cb(d);},"
            + "_fromNative:function(name,d,id){var fn=h[name];"
            + "if(!fn){if(id)" + NATIVE + ".reply(id,null);return;}"
            + "fn(d,function(r){if(id)" + NATIVE + ".reply(id,t(r));});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> answers = new HashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    private int nextCallId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageSide(), NATIVE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(PAGE_BRIDGE, null);
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler handlerName with data; the page's answer comes back through callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callId = null;
        if (callBack != null) {
            callId = "java_" + (++nextCallId);
            answers.put(callId, callBack);
        }
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._fromNative("
                + JSONObject.quote(handlerName) + "," + quoteOrNull(data) + "," + quoteOrNull(callId) + ");", null);
    }

    private static String quoteOrNull(String text) {
        return text == null ? "null" : JSONObject.quote(text);
    }

    /** A call from the page: the named handler (or the default one for an unknown or empty name) answers it. */
    private void dispatch(String handlerName, String data, final String callId) {
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, answer -> {
            if (callId != null) {
                evaluateJavascript("WebViewJavascriptBridge._reply(" + JSONObject.quote(callId) + ","
                        + quoteOrNull(answer) + ");", null);
            }
        });
    }

    /** Runs on the WebView's JavaBridge thread; the work is moved to the main thread. */
    private final class PageSide {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callId) {
            mainThread.post(() -> dispatch(handlerName, data, callId));
        }

        @JavascriptInterface
        public void reply(final String callId, final String data) {
            mainThread.post(() -> {
                CallBackFunction callBack = answers.remove(callId);
                if (callBack != null) {
                    callBack.onCallBack(data);
                }
            });
        }
    }
}
