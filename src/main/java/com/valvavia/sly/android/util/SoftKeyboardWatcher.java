/*
 * Reports keyboard show and hide events by watching the visible height of an activity's window.
 * Each global layout pass on the decor view compares the visible display frame height with the
 * last recorded one. It calls the listener when the height changes by more than 200 pixels.
 * install creates the watcher and sets its listener in one step, and should be called in onCreate.
 */
package com.valvavia.sly.android.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘事件监听
 */
public class SoftKeyboardWatcher {
    public int                lastVisibleHeight;
    public View               decorView;
    /**
     * Set by install after the layout listener is registered. It may be null, which the callbacks
     * check before use.
     */
    public SoftKeyboardListener listener;

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        final int visibleHeight = rect.height();
                        System.out.println("" + visibleHeight);
                        // The first measurement only becomes the baseline, so no event fires on
                        // the initial layout.
                        if (lastVisibleHeight == 0) {
                            lastVisibleHeight = visibleHeight;
                            return;
                        }

                        if (lastVisibleHeight == visibleHeight) {
                            return;
                        }

                        // Example: a baseline of 1800 dropping to 1000 reports
                        // onKeyboardShown(800) and makes 1000 the new baseline. Returning to 1800
                        // then reports onKeyboardHidden(800). Changes of 200 or less fire nothing
                        // and leave the baseline untouched.
                        if (lastVisibleHeight - visibleHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                            }
                            lastVisibleHeight = visibleHeight;
                            return;
                        }

                        if (visibleHeight - lastVisibleHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                            }
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                    }
                });
    }

    /**
     * 安装辅助类 请在声明周期onCreate里安装
     *
     * @param listener 监听
     */
    public static void install(Activity activity, SoftKeyboardListener listener) {
        // The watcher stays alive through its registered layout listener, so the caller does not
        // need to keep a reference.
        new SoftKeyboardWatcher(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    private void setOnSoftKeyBoardChangeListener(SoftKeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * 软键盘事件监听接口类
     */
    public interface SoftKeyboardListener {
        /**
         * 软键盘显示
         *
         * @param height 遮挡高度
         */
        void onKeyboardShown(int height);

        /**
         * 软键盘隐藏
         */
        void onKeyboardHidden(int height);
    }

}
