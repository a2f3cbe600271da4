// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): the Builder that collects options and hands
// them to a popup view; show() on the view puts it over the activity.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {
    /**
     * These defaults are fixed in this stub because it has only getters. XPopup also offers static
     * setters such as setAnimationDuration and setShadowBgColor, which change these values for
     * every popup.
     */
    private static int animationDuration = 300;
    private static int shadowBgColor = Color.parseColor("#7F000000");
    private static int statusBarBgColor = Color.parseColor("#55000000");

    private XPopup() {
    }

    public static int getAnimationDuration() {
        return animationDuration;
    }

    public static int getShadowBgColor() {
        return shadowBgColor;
    }

    public static int getStatusBarBgColor() {
        return statusBarBgColor;
    }

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder animationDuration(int duration) { popupInfo.animationDuration = duration; return this; }
        public Builder atView(View atView) { popupInfo.atView = atView; return this; }
        public Builder autoDismiss(boolean autoDismiss) { popupInfo.autoDismiss = autoDismiss; return this; }
        public Builder autoFocusEditText(boolean autoFocus) { popupInfo.autoFocusEditText = autoFocus; return this; }
        public Builder autoOpenSoftInput(boolean autoOpen) { popupInfo.autoOpenSoftInput = autoOpen; return this; }
        public Builder dismissOnBackPressed(boolean dismiss) { popupInfo.isDismissOnBackPressed = dismiss; return this; }
        public Builder dismissOnTouchOutside(boolean dismiss) { popupInfo.isDismissOnTouchOutside = dismiss; return this; }
        public Builder enableDrag(boolean enableDrag) { popupInfo.enableDrag = enableDrag; return this; }
        public Builder hasBlurBg(boolean hasBlurBg) { popupInfo.hasBlurBg = hasBlurBg; return this; }
        public Builder hasNavigationBar(boolean has) { popupInfo.hasNavigationBar = has; return this; }
        public Builder hasShadowBg(boolean hasShadowBg) { popupInfo.hasShadowBg = hasShadowBg; return this; }
        public Builder hasStatusBar(boolean has) { popupInfo.hasStatusBar = has; return this; }
        public Builder hasStatusBarShadow(boolean has) { popupInfo.hasStatusBarShadow = has; return this; }
        public Builder isCenterHorizontal(boolean center) { popupInfo.isCenterHorizontal = center; return this; }
        public Builder isDarkTheme(boolean dark) { popupInfo.isDarkTheme = dark; return this; }
        public Builder isDestroyOnDismiss(boolean destroy) { popupInfo.isDestroyOnDismiss = destroy; return this; }
        public Builder isLightStatusBar(boolean light) { popupInfo.isLightStatusBar = light; return this; }
        public Builder isRequestFocus(boolean request) { popupInfo.isRequestFocus = request; return this; }
        public Builder isViewMode(boolean viewMode) { popupInfo.isViewMode = viewMode; return this; }
        public Builder maxHeight(int maxHeight) { popupInfo.maxHeight = maxHeight; return this; }
        public Builder maxWidth(int maxWidth) { popupInfo.maxWidth = maxWidth; return this; }
        public Builder moveUpToKeyboard(boolean move) { popupInfo.isMoveUpToKeyboard = move; return this; }
        public Builder offsetX(int offsetX) { popupInfo.offsetX = offsetX; return this; }
        public Builder offsetY(int offsetY) { popupInfo.offsetY = offsetY; return this; }
        public Builder popupAnimation(PopupAnimation animation) { popupInfo.popupAnimation = animation; return this; }
        public Builder popupHeight(int height) { popupInfo.popupHeight = height; return this; }
        public Builder popupPosition(PopupPosition position) { popupInfo.popupPosition = position; return this; }
        public Builder popupWidth(int width) { popupInfo.popupWidth = width; return this; }
        public Builder setPopupCallback(XPopupCallback callback) { popupInfo.xPopupCallback = callback; return this; }
        public Builder shadowBgColor(int color) { popupInfo.shadowBgColor = color; return this; }

        /** A list that opens at atView. */
        public AttachListPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener,
                                                int bindLayoutId, int bindItemLayoutId) {
            AttachListPopupView popupView = new AttachListPopupView(context, bindLayoutId, bindItemLayoutId);
            popupView.setStringData(data, iconIds);
            popupView.setOnSelectListener(selectListener);
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public AttachListPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener) {
            return asAttachList(data, iconIds, selectListener, 0, 0);
        }

        /** A list that rises from the bottom. */
        public BottomListPopupView asBottomList(CharSequence title, String[] data, int[] iconIds, int checkedPosition,
                                                OnSelectListener selectListener, int bindLayoutId, int bindItemLayoutId) {
            BottomListPopupView popupView = new BottomListPopupView(context, bindLayoutId, bindItemLayoutId);
            popupView.setStringData(title, data, iconIds);
            popupView.setCheckedPosition(checkedPosition);
            popupView.setOnSelectListener(selectListener);
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public BottomListPopupView asBottomList(CharSequence title, String[] data, int[] iconIds, int checkedPosition,
                                                OnSelectListener selectListener) {
            return asBottomList(title, data, iconIds, checkedPosition, selectListener, 0, 0);
        }

        public BottomListPopupView asBottomList(CharSequence title, String[] data, OnSelectListener selectListener) {
            return asBottomList(title, data, null, -1, selectListener, 0, 0);
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
