// Stand-in for the NetEase IM SDK (NIM, com.netease.nimlib), which can't be had or run here: a local, in-memory IM.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.team.TeamService;

/** Entry point: the services of the local IM all share one in-memory {@link LocalIm} state. */
public final class NIMClient {
    private NIMClient() {
    }

    public static StatusCode getStatus() {
        return LocalIm.get().status;
    }

    public static void toggleNotification(boolean on) {
        LocalIm.get().notificationOn = on;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        LocalIm im = LocalIm.get();
        Object s;
        if (clazz == MsgService.class) s = im.msgService;
        else if (clazz == MsgServiceObserve.class) s = im.msgObserve;
        else if (clazz == AuthService.class) s = im.authService;
        else if (clazz == AuthServiceObserver.class) s = im.authObserve;
        else if (clazz == TeamService.class) s = im.teamService;
        else if (clazz == ChatRoomService.class) s = im.roomService;
        else if (clazz == ChatRoomServiceObserver.class) s = im.roomObserve;
        else if (clazz == MixPushService.class) s = im.mixPush;
        else throw new IllegalArgumentException("no local service for " + clazz.getName());
        return (T) s;
    }
}
