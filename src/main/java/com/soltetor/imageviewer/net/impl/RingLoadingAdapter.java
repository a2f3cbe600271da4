/*
 * Supplies RingLoadingView instances as the loading indicator: each is created at 50×50 dp, and
 * progress updates are passed straight to the view's setProgress.
 */
package com.soltetor.imageviewer.net.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.soltetor.imageviewer.net.widget.RingLoadingView;

import provider.LoadingViewProvider;
import util.CommonUtils;

public class RingLoadingAdapter implements LoadingViewProvider<RingLoadingView> {

    @Override
    public RingLoadingView createView(Context context) {
        RingLoadingView loadingView = new RingLoadingView(context);
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtils.dp2px(50), CommonUtils.dp2px(50)));
        return loadingView;
    }

    @Override
    public void updateProgress(RingLoadingView RingLoadingView, float progress) {
        // The parameter name matches the class name, and Java resolves it to the variable, so this
        // call goes to the instance.
        RingLoadingView.setProgress(progress);
    }
}
