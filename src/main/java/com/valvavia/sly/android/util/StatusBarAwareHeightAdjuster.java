/*
 * Keeps a view's height equal to the visible window height plus the status bar height. A
 * global-layout listener on the view passes getVisibleHeightWithStatusBar to applyHeightTo. That
 * method writes the height into the view's layout params and requests layout only when the value
 * has changed.
 */
package com.valvavia.sly.android.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class StatusBarAwareHeightAdjuster {

    /**
     * 界面视图
     */
    public View               targetView;
    /**
     * 上下文
     */
    public Context            context;

    public ViewGroup.LayoutParams layoutParams;

    public StatusBarAwareHeightAdjuster(View layoutView, Context context) {
        targetView = layoutView;

        targetView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        applyHeightTo(getVisibleHeightWithStatusBar());
                    }
                });

        // 获取内容视图LP
        layoutParams = targetView.getLayoutParams();
        this.context = context;
    }

    public final int getVisibleHeightWithStatusBar() {
        Rect rect = new Rect();
        targetView.getWindowVisibleDisplayFrame(rect);

        int statusBarHeight = getStatusBarHeight(context);

        // Example: a frame running from 60 to 1920 with a 60-pixel status bar gives 1920. If a
        // keyboard moves the bottom to 1100, the result is 1100.
        return rect.bottom - rect.top + statusBarHeight;
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度，获取不到时为0
     */
    public int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform dimension by name, and returns 0 when the resource is not found.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Starts at 0, so the first layout pass always applies a height. Storing each applied value
     * stops the relayout from writing the same height again.
     */
    public int previousHeight;

    /**
     * 应用高度变化
     */
    public final void applyHeightTo(int visibleHeightWithStatusBar) {
        if (visibleHeightWithStatusBar != previousHeight) {
            layoutParams.height = visibleHeightWithStatusBar;
            targetView.requestLayout();
            previousHeight = visibleHeightWithStatusBar;
        }
    }

    public static void assist(View layoutView, Context context) {
        new StatusBarAwareHeightAdjuster(layoutView, context);
    }

}
