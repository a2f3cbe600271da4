// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): a popup that opens next to the Builder's atView,
// below it unless told Top or there is no room below.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

public abstract class AttachPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;
    protected boolean isShowUp;

    public AttachPopupView(Context context) {
        super(context);
        attachPopupContainer = new FrameLayout(context);
        addView(attachPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    protected void addInnerContent() {
        View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), attachPopupContainer, false);
        attachPopupContainer.addView(content);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        if (attachPopupContainer.getChildCount() == 0) addInnerContent();
    }

    @Override
    protected PopupAnimation getDefaultAnimation() {
        return PopupAnimation.ScrollAlphaFromTop;
    }

    /** Places the content once the popup has its size (the anchor's place is known by then). */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        post(this::doAttach);
    }

    /** Puts the content beside atView, by its margins (the show animation moves its translation back to 0). */
    public void doAttach() {
        View at = popupInfo == null ? null : popupInfo.atView;
        if (at == null) return;
        int[] atLoc = new int[2];
        at.getLocationOnScreen(atLoc);
        int[] self = new int[2];
        getLocationOnScreen(self);
        float left = atLoc[0] - self[0];
        float top = atLoc[1] - self[1];
        int w = attachPopupContainer.getMeasuredWidth();
        int h = attachPopupContainer.getMeasuredHeight();
        if (popupInfo.popupPosition == PopupPosition.Top) isShowUp = true;
        else if (popupInfo.popupPosition == PopupPosition.Bottom) isShowUp = false;
        else isShowUp = top + at.getHeight() + h > getHeight() && top > h;
        float x;
        if (popupInfo.isCenterHorizontal) x = left + (at.getWidth() - w) / 2f;
        else if (left + w > getWidth()) x = left + at.getWidth() - w;
        else x = left;
        x += popupInfo.offsetX;
        float y = isShowUp ? top - h - popupInfo.offsetY : top + at.getHeight() + popupInfo.offsetY;
        LayoutParams lp = (LayoutParams) attachPopupContainer.getLayoutParams();
        int mx = Math.round(Math.max(0f, Math.min(x, getWidth() - w)));
        int my = Math.round(y);
        if (lp.leftMargin == mx && lp.topMargin == my) return;
        lp.leftMargin = mx;
        lp.topMargin = my;
        attachPopupContainer.setLayoutParams(lp);
    }
}
