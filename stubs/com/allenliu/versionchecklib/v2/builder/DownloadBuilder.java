// Stand-in for CheckVersionLib (com.allenliu.versionchecklib, not served by the registry): the settings of one update
// download.
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

public class DownloadBuilder {
    private Integer newestVersionCode;
    private ForceUpdateListener forceUpdateListener;

    public DownloadBuilder setNewestVersionCode(Integer code) {
        this.newestVersionCode = code;
        return this;
    }

    public Integer getNewestVersionCode() {
        return newestVersionCode;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        this.forceUpdateListener = listener;
        return this;
    }

    public ForceUpdateListener getForceUpdateListener() {
        return forceUpdateListener;
    }
}
