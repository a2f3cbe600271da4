// Stand-in for the Alipay mPaaS multimedia SDK (com.alipay.android.phone.mobilecommon), which can't be had here. The image CDN can't be reached, so no network task is built.
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.task.net;

public final class ImageMMTaskFactory {
    private ImageMMTaskFactory() {
    }

    public static Builder b(int netType, Object request, Object callback) {
        return new Builder(netType);
    }

    public static final class Builder {
        private final int netType;

        Builder(int netType) {
            this.netType = netType;
        }

        public int getNetType() {
            return netType;
        }

        /** The net task for this type: none can be built without the image CDN, so this is null. */
        public <T> T a() {
            return null;
        }
    }
}
