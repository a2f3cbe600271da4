// Stand-in for the NetEase IM SDK (NIM, com.netease.nimlib), which can't be had or run here: a local, in-memory IM.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;
import java.util.Map;

public interface MixPushMessageHandler {
    boolean onNotificationClicked(Context context, Map<String, String> payload);

    boolean cleanMixPushNotifications(int pushType);
}
