package com.valvavia.sly.android.bean;

/** The room the floating window shows: its id, mode and the avatar to draw. */
public class FloatWindowRoomInfo {
    private String ddRid;
    private String mode;
    private String avatar;

    public String getDdRid() {
        return ddRid;
    }

    public void setDdRid(String ddRid) {
        this.ddRid = ddRid;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
