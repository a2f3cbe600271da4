// Stand-in for the Aliyun player SDK (com.aliyun.player), which can't decode here: it reports its states and shows no video.
package com.aliyun.player.bean;

public class ErrorInfo {
    private int code;
    private String msg;

    public ErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
