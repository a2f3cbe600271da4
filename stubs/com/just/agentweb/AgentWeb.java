// Stand-in for AgentWeb, X5 edition (com.just.agentweb on Tencent X5 WebView, not served by the registry): builds a WebView inside the given parent,
// applies the settings and clients, shows load progress and a main-frame error view, and loads the first URL.
package com.just.agentweb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.tencent.smtt.sdk.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class AgentWeb {
    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity activity;
    private final FrameLayout webParentLayout;
    private final WebView webView;
    final IndicatorController indicatorController;
    private final int errorLayout;
    private final int errorClickId;
    private final DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    private final boolean interceptUnknownUrl;
    private View errorView;

    private AgentWeb(AgentBuilder b) {
        activity = b.activity;
        webParentLayout = new FrameLayout(activity);
        webView = new WebView(activity);
        webParentLayout.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        BaseIndicatorSpec spec = null;
        if (b.indicatorColor != null) {
            LineIndicator line = new LineIndicator(activity, b.indicatorColor);
            int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, b.indicatorHeightDp, activity.getResources().getDisplayMetrics());
            webParentLayout.addView(line, new FrameLayout.LayoutParams(-1, Math.max(h, 1)));
            spec = line;
        }
        indicatorController = new IndicatorController(spec);
        errorLayout = b.errorLayout;
        errorClickId = b.errorClickId;
        openOtherPageWays = b.openOtherPageWays;
        interceptUnknownUrl = b.interceptUnknownUrl;
        if (b.settings != null) {
            b.settings.toSetting(webView);
            if (b.settings instanceof AbsAgentWebSettings) ((AbsAgentWebSettings) b.settings).bindAgentWebSupport(this);
        }
        WebViewClient client = b.webViewClient != null ? b.webViewClient : new WebViewClient();
        client.agentWeb = this;
        webView.setWebViewClient(client);
        WebChromeClient chrome = b.webChromeClient != null ? b.webChromeClient : new WebChromeClient();
        chrome.indicatorController = indicatorController;
        webView.setWebChromeClient(chrome);
        b.parent.addView(webParentLayout, b.layoutParams);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    public WebCreator getWebCreator() {
        return new WebCreator(webView, webParentLayout);
    }

    public IndicatorController getIndicatorController() {
        return indicatorController;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder(webView);
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace(webView);
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader(this);
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle(webView, webParentLayout);
    }

    public void clearWebCache() {
        webView.clearCache(true);
        AgentWebConfig.clearDiskCache(activity);
    }

    void load(String url) {
        hideErrorView();
        webView.loadUrl(url);
    }

    void reload() {
        hideErrorView();
        webView.reload();
    }

    void showErrorView() {
        if (errorLayout == 0 || errorLayout == -1 || errorView != null) return;
        errorView = LayoutInflater.from(activity).inflate(errorLayout, webParentLayout, false);
        View click = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
        if (click != null) click.setOnClickListener(v -> reload());
        webParentLayout.addView(errorView);
    }

    private void hideErrorView() {
        if (errorView != null) {
            webParentLayout.removeView(errorView);
            errorView = null;
        }
    }

    /** A link with another scheme: asks before opening the app that takes it, or blocks it. */
    boolean openOtherPage(WebView view, Uri uri) {
        if (openOtherPageWays == DefaultWebClient.OpenOtherPageWays.DISALLOW) return true;
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) return interceptUnknownUrl;
        if (openOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK) return WebViewClient.ask(activity, intent);
        activity.startActivity(intent);
        return true;
    }

    public static class AgentBuilder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        Integer indicatorColor = Color.parseColor("#1aad19");
        int indicatorHeightDp = 2;
        IAgentWebSettings settings;
        WebViewClient webViewClient;
        WebChromeClient webChromeClient;
        int errorLayout;
        int errorClickId = -1;
        DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        boolean interceptUnknownUrl;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder closeIndicator() {
            indicatorColor = null;
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            this.errorClickId = clickViewId;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            if (settings == null) settings = new AbsAgentWebSettings() {
                @Override
                protected void bindAgentWebSupport(AgentWeb agentWeb) {
                }
            };
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null) agentWeb.load(url);
            return agentWeb;
        }
    }

    public static class WebCreator {
        private final WebView webView;
        private final FrameLayout parent;

        WebCreator(WebView webView, FrameLayout parent) {
            this.webView = webView;
            this.parent = parent;
        }

        public WebView getWebView() {
            return webView;
        }

        public FrameLayout getWebParentLayout() {
            return parent;
        }
    }

    public static class JsInterfaceHolder {
        private final WebView webView;

        JsInterfaceHolder(WebView webView) {
            this.webView = webView;
        }

        @android.annotation.SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public static class JsAccessEntrace {
        private final WebView webView;

        JsAccessEntrace(WebView webView) {
            this.webView = webView;
        }

        /** Runs method(params...) in the page; a method text that already carries its arguments runs as it is. */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method);
            if (params.length > 0 || !method.trim().endsWith(")")) {
                js.append('(');
                for (int i = 0; i < params.length; i++) {
                    if (i > 0) js.append(',');
                    js.append('\'').append(params[i]).append('\'');
                }
                js.append(')');
            }
            webView.evaluateJavascript(js.toString(), null);
        }
    }

    public static class UrlLoader {
        private final AgentWeb agentWeb;

        UrlLoader(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public void reload() {
            agentWeb.reload();
        }

        public void loadUrl(String url) {
            agentWeb.load(url);
        }
    }

    public static class WebLifeCycle {
        private final WebView webView;
        private final FrameLayout parent;

        WebLifeCycle(WebView webView, FrameLayout parent) {
            this.webView = webView;
            this.parent = parent;
        }

        public void onResume() {
            webView.onResume();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            webView.stopLoading();
            if (webView.getParent() != null) parent.removeView(webView);
            webView.destroy();
        }
    }

    /** The default indicator: a thin bar whose width follows the progress. */
    static class LineIndicator extends View implements BaseIndicatorSpec {
        private int progress;

        LineIndicator(Activity activity, int color) {
            super(activity);
            setBackgroundColor(color);
            setPivotX(0f);
            setScaleX(0f);
        }

        @Override
        public void show() {
            setVisibility(VISIBLE);
        }

        @Override
        public void hide() {
            setVisibility(GONE);
        }

        @Override
        public void reset() {
            progress = 0;
            setScaleX(0f);
        }

        @Override
        public void setProgress(int newProgress) {
            progress = newProgress;
            setScaleX(progress / 100f);
        }
    }
}
