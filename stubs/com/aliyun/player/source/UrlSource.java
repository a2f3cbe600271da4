// Stand-in for the Aliyun player SDK (com.aliyun.player), which can't decode here: it reports its states and shows no video.
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
