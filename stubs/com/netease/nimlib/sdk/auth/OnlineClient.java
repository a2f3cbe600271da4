// Stand-in for the NetEase IM SDK (NIM, com.netease.nimlib), which can't be had or run here: a local, in-memory IM.
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

/** Another client of the same account that is online; the local IM has none. */
public interface OnlineClient extends Serializable {
    int getOs();

    int getClientType();

    long getLoginTime();

    String getClientIp();
}
