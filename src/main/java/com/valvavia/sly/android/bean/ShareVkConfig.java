/*
 * Pairs an integer mode with a config string, each read and written through a plain getter and
 * setter; both start unset, as 0 and null.
 */
package com.valvavia.sly.android.bean;

public class ShareVkConfig {
    private int mode;
    private String config;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
