// Stand-in for the NetEase IM SDK (NIM, com.netease.nimlib), which can't be had or run here: a local, in-memory IM.
package com.netease.nimlib.sdk.team.constant;

public enum TeamMessageNotifyTypeEnum {
    All(0), Manager(1), Mute(2);

    private final int value;

    TeamMessageNotifyTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
