/*
 * Resizes the activity's content view to fit the part of the window that is still visible, so
 * content shrinks when a keyboard takes space and grows back when it goes. A global-layout
 * listener on the content view calls adjustContentHeight on each layout pass. That method reads
 * getVisibleHeight, compares it with the last value seen, and rewrites the view's FrameLayout
 * height before requesting layout. The listener holds the instance, so assist can drop its
 * reference.
 */
package com.valvavia.sly.android.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 调整内容视图内容高度辅助类
 */
public class ContentResizeHelper {
    /**
     * 内容视图
     */
    public View               contentView;
    /**
     * 上一次观察视图的高度，用于比较界面视图变化前后的高度
     */
    public int                lastVisibleHeight;
    /**
     * 是否为全屏
     */
    public Boolean            fullScreen;
    /**
     * 内容视图的布局参数 一定要用FrameLayout.LayoutParams，否则就要对应修改
     */
    public FrameLayout.LayoutParams contentParams;

    /**
     * Requires android.R.id.content to hold at least one child whose layout params are
     * FrameLayout.LayoutParams, or the lookup or the cast fails here.
     */
    public ContentResizeHelper(Activity activity, Boolean fullScreen) {
        this.fullScreen = fullScreen;
        // android.R.id.content的第一个子视图
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);

        // 监听界面布局变化
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustContentHeight();
                    }
                });

        // 获取内容视图LP
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 获取界面视图可视高度
     *
     * @return 界面可视高度
     */
    public final int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);

        // 全屏模式下：直接返回rect.bottom，rect.top其实是状态栏的高度
        // 非全屏模式下：返回rect.bottom - rect.top即可
        return fullScreen ? rect.bottom : rect.bottom - rect.top;
    }

    /**
     * 调整内容视图高度
     */
    public final void adjustContentHeight() {
        // 界面可视高度
        int visibleHeight = getVisibleHeight();
        // 与上次可视高度不同
        if (visibleHeight != lastVisibleHeight) {
            // rootView高度 = Window高度
            int rootViewHeight = contentView.getRootView().getHeight();
            // Example: a root height of 1920 with a 60-pixel status bar gives 1860. A visible
            // height of 1100 makes the difference 760, above 1860 / 4 = 465, so the height becomes
            // 1100. A visible height of 1860 gives a difference of 0 and the full 1860.
            if (!fullScreen) {
                // 非全屏时减去状态栏高度
                rootViewHeight -= com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
            }
            // 界面视图高度由于键盘弹出缩小的高度 = Window高度-界面可视高度
            int heightDifference = rootViewHeight - visibleHeight;
            if (heightDifference > (rootViewHeight / 4)) {
                // 如果高度差超过1/4，则认为键盘弹出了
                contentParams.height = rootViewHeight - heightDifference;
            } else {
                // 否则认为键盘未弹出，使用rootView高度
                contentParams.height = rootViewHeight;
            }
            contentParams.height = contentParams.height;
            // 重新布局界面
            contentView.requestLayout();
            // lastVisibleHeight starts at 0, so the first layout pass always resizes. Recording
            // the value here keeps the layout this request triggers from resizing again when the
            // visible height has not changed.
            lastVisibleHeight = visibleHeight;
        }
    }

    public static void assist(Activity activity, Boolean fullScreen) {
        new ContentResizeHelper(activity, fullScreen);
    }
}
