// Stand-in for the Umeng share SDK (com.umeng.socialize), which can't be had here: sharing and sign-in through other apps are not available.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm"), QQ("com.tencent.mobileqq"), QZONE("com.tencent.mobileqq");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    /** The package of the app this platform goes through. */
    public String getAppPackage() {
        return appPackage;
    }
}
