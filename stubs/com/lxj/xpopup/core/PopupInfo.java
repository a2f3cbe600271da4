// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): the options a Builder collects for one popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public View atView;
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean autoDismiss = true;
    public boolean hasShadowBg = true;
    public boolean hasBlurBg = false;
    public PopupAnimation popupAnimation;
    public int maxWidth;
    public int maxHeight;
    public int popupWidth;
    public int popupHeight;
    public boolean autoOpenSoftInput = false;
    public boolean isMoveUpToKeyboard = true;
    public PopupPosition popupPosition;
    public boolean hasStatusBarShadow = false;
    public boolean hasStatusBar = true;
    public boolean hasNavigationBar = true;
    public int offsetX;
    public int offsetY;
    public boolean enableDrag = true;
    public boolean isCenterHorizontal = false;
    public boolean isRequestFocus = true;
    public boolean autoFocusEditText = true;
    public boolean isDarkTheme = false;
    public boolean isViewMode = false;
    public boolean isDestroyOnDismiss = false;
    public boolean isLightStatusBar = false;
    public boolean isThreeDrag = false;
    public int shadowBgColor = 0;
    public int animationDuration = -1;
    public int statusBarBgColor = 0;
    public XPopupCallback xPopupCallback;

    public int getAnimationDuration() {
        return animationDuration >= 0 ? animationDuration : XPopup.getAnimationDuration();
    }

    public int getShadowBgColor() {
        return shadowBgColor != 0 ? shadowBgColor : XPopup.getShadowBgColor();
    }
}
