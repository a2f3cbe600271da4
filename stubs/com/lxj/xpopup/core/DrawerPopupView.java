// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): a full-height popup that slides in from the
// left, or from the right when the Builder says PopupPosition.Right.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.widget.PopupDrawerLayout;

public abstract class DrawerPopupView extends BasePopupView {
    protected PopupDrawerLayout drawerLayout;
    protected FrameLayout drawerContentContainer;

    public DrawerPopupView(Context context) {
        super(context);
        drawerLayout = new PopupDrawerLayout(context);
        drawerContentContainer = new FrameLayout(context);
        drawerLayout.addView(drawerContentContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        addView(drawerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getPopupContentView() {
        return drawerContentContainer;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        if (drawerContentContainer.getChildCount() == 0) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), drawerContentContainer, false);
            drawerContentContainer.addView(content);
        }
        drawerLayout.isDismissOnTouchOutside = popupInfo.isDismissOnTouchOutside;
        drawerLayout.enableDrag = popupInfo.enableDrag;
        drawerLayout.setDrawerPosition(popupInfo.popupPosition == null ? PopupPosition.Left : popupInfo.popupPosition);
        getPopupImplView().setTranslationX(popupInfo.offsetX);
        getPopupImplView().setTranslationY(popupInfo.offsetY);
    }

    @Override
    protected PopupAnimation getDefaultAnimation() {
        return null;
    }

    @Override
    protected void doShowAnimation() {
        super.doShowAnimation();
        drawerLayout.setDuration(getAnimationDuration());
        drawerLayout.open();
    }

    @Override
    protected void doDismissAnimation() {
        super.doDismissAnimation();
        drawerLayout.close();
    }
}
