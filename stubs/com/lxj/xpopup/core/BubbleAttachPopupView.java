// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): an attach popup drawn on a bubble whose colour can
// be set.
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class BubbleAttachPopupView extends AttachPopupView {
    public BubbleAttachPopupView(Context context) {
        super(context);
    }

    public BubbleAttachPopupView setBubbleBgColor(int color) {
        attachPopupContainer.setBackgroundColor(color);
        return this;
    }
}
