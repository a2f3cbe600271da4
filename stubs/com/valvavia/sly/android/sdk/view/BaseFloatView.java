// Stand-in for the cloud-game stream SDK's base of the floating key views (wheel, toolbar): a frame
// that takes touches for its keys unless told to let them through, with a size gear.
package com.valvavia.sly.android.sdk.view;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseFloatView extends FrameLayout {
    private boolean interceptTouchEvent;

    public BaseFloatView(Context context) { super(context); }

    public boolean isInterceptTouchEvent() { return interceptTouchEvent; }

    public void setInterceptTouchEvent(boolean intercept) { interceptTouchEvent = intercept; }

    public abstract void setSizeGear(int sizeGear);
}
