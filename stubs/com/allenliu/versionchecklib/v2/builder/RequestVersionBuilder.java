// Stand-in for CheckVersionLib (com.allenliu.versionchecklib, not served by the registry): the version request, the
// URL asked and the listener that reads its answer.
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

public class RequestVersionBuilder {
    private String requestUrl;

    public RequestVersionBuilder setRequestUrl(String url) {
        this.requestUrl = url;
        return this;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /** The download settings of this check; {@link DownloadBuilder#executeMission} sends the request. */
    public DownloadBuilder request(RequestVersionListener listener) {
        return new DownloadBuilder(this, listener);
    }
}
