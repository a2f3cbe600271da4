/*
 * Carries six values (identity, type, serial, token, msg and remark) as a mutable bean with one
 * plain getter and setter per field. Nothing is checked or derived, so unset ints read 0 and unset
 * strings read null.
 */
package com.valvavia.sly.android.bean.room;

import java.io.Serializable;

/**
 * Every field is an int or a String, so Java serialization of the whole object needs no other
 * Serializable types.
 */
public class RoomOnlineInfo implements Serializable {
    private int identity;
    private int type;
    private String serial;
    private String token;
    private String msg;
    private String remark;

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
