// Stand-in for CheckVersionLib (com.allenliu.versionchecklib, not served by the registry): what the update dialog shows.
package com.allenliu.versionchecklib.v2.builder;

import android.os.Bundle;

public class UIData {
    private final Bundle versionBundle = new Bundle();

    private UIData() {
    }

    public static UIData create() {
        return new UIData();
    }

    public Bundle getVersionBundle() {
        return versionBundle;
    }

    public UIData setTitle(String title) {
        versionBundle.putString("title", title);
        return this;
    }

    public String getTitle() {
        return versionBundle.getString("title");
    }

    public UIData setContent(String content) {
        versionBundle.putString("content", content);
        return this;
    }

    public String getContent() {
        return versionBundle.getString("content");
    }

    public UIData setDownloadUrl(String url) {
        versionBundle.putString("download_url", url);
        return this;
    }

    public String getDownloadUrl() {
        return versionBundle.getString("download_url");
    }
}
