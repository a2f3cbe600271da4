/*
 * Carries a user id, four int flags (voice ban, message ban, online, control) and a nested
 * RequestUser with a manager flag. The flag readers are named isX() but return int, so callers
 * compare the number themselves rather than get a boolean; each setter stores its value unchanged.
 */
package com.valvavia.sly.android.bean.room;

import java.io.Serializable;

public class RoomUserStatusBean implements Serializable {
    private long userId;
    private int isBanVoice;
    private int isBanMsg;
    private int isOnline;
    private int isControl;
    /**
     * RequestUser also implements Serializable, so a set value does not stop this bean from being
     * serialized; when unset it stays null.
     */
    private RequestUser requestUser;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int isBanVoice() {
        return isBanVoice;
    }

    public void setIsBanVoice(int isBanVoice) {
        this.isBanVoice = isBanVoice;
    }

    public int isBanMsg() {
        return isBanMsg;
    }

    public void setIsBanMsg(int isBanMsg) {
        this.isBanMsg = isBanMsg;
    }

    public int isOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int isControl() {
        return isControl;
    }

    public void setIsControl(int isControl) {
        this.isControl = isControl;
    }

    public RequestUser getRequestUser() {
        return requestUser;
    }

    public void setRequestUser(RequestUser requestUser) {
        this.requestUser = requestUser;
    }

    /**
     * Static nested, so it keeps no reference to an outer RoomUserStatusBean and can be created
     * and serialized on its own.
     */
    public static class RequestUser implements Serializable {
        private int isManager;

        public int isManager() {
            return isManager;
        }

        public void setIsManager(int isManager) {
            this.isManager = isManager;
        }
    }
}
