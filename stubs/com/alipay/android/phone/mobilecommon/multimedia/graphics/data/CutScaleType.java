// Stand-in for the Alipay mPaaS multimedia SDK (com.alipay.android.phone.mobilecommon), which can't be had here.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public enum CutScaleType {
    NONE, CENTER_CROP, KEEP_RATIO
}
