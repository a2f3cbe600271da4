// Stand-in for the NetEase IM SDK (NIM, com.netease.nimlib), which can't be had or run here: a local, in-memory IM.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return LocalIm.get().newOutgoing(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment) {
        return LocalIm.get().newOutgoing(sessionId, sessionType, MsgTypeEnum.custom, content, attachment);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, null, attachment);
    }
}
