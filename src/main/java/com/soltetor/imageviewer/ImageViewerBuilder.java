package com.soltetor.imageviewer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.soltetor.imageviewer.view.DialogView;
import com.soltetor.imageviewer.view.util.ScaleType;

import java.util.ArrayList;
import java.util.List;

import callback.ImageLoader;
import callback.PageChangeListener;

import download.DownloadListener;

import helper.ActivityAttacher;
import helper.ViewerHelper;

import indicator.IndicatorFactory;

import info.ItemInfo;

import listener.ImageListener;

import provider.ItemViewProvider;

/**
 * Fluent builder. It collects settings into an ItemInfo, and show() wraps a DialogView in either a
 * full-screen Dialog or an AlertDialog. It also serves as the DialogInterface that dismisses
 * through the DialogView.
 */
public class ImageViewerBuilder implements DialogInterface.OnShowListener, DialogInterface.OnKeyListener, DialogInterface {
    public Context context;
    public ItemInfo config;
    public Dialog dialog;
    public DialogView dialogView;
    public boolean fullScreen = false;
    public ActivityAttacher activityDialog;

    /**
     * 创建对象
     */
    public static ImageViewerBuilder create(Context context) {
        return new ImageViewerBuilder(context);
    }

    public ImageViewerBuilder(Context context) {
        this.context = context;
        ViewerHelper.init(context);
        this.config = new ItemInfo(context);
    }

    public ItemInfo getConfig() {
        return config;
    }

    @Override
    public void cancel() {
        dismiss();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void dismiss() {
        // Only valid after show(). Until createDialogView runs, dialogView is null.
        dialogView.dismiss(dialog);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public DialogView getDialogView() {
        return dialogView;
    }

    public ImageViewerBuilder setUrl(String thumbnailUrl) {
        // Replaces any earlier list with a new single-entry list.
        config.urls = new ArrayList<>();
        config.urls.add(thumbnailUrl);
        return this;
    }

    public ImageViewerBuilder setLoader(ItemViewProvider provider) {
        config.setItemViewProvider(provider);
        // Also turns hasExtraPage on. A later setSaveEnabled call overrides it, so the order of
        // these calls matters.
        config.hasExtraPage = true;
        return this;
    }

    public ImageViewerBuilder setUrls(List<String> thumbnailUrls) {
        // The caller's list is stored as given, so later changes to that list reach the config.
        config.urls = thumbnailUrls;
        return this;
    }

    public ImageViewerBuilder setPosition(int position) {
        // Sets both the current and the start position to the same index.
        config.position = position;
        config.startPosition = position;
        return this;
    }

    public ImageViewerBuilder setPageTransformer(ViewPager.PageTransformer v) {
        config.pageTransformer = v;
        return this;
    }

    public ImageViewerBuilder setImageLoader(ImageLoader loader) {
        config.imageLoader = loader;
        return this;
    }

    public ImageViewerBuilder setIndicatorFactory(IndicatorFactory indicator) {
        config.indicatorFactory = indicator;
        return this;
    }

    public ImageViewerBuilder setOnImageListener(ImageListener v) {
        config.onImageListener = v;
        return this;
    }

    public ImageViewerBuilder setOnPageChangeListener(PageChangeListener v) {
        config.onPageChangeListener = v;
        return this;
    }

    public ImageViewerBuilder setOnLongClickListener(ImageListener.LongClickListener v) {
        config.onLongClickListener = v;
        return this;
    }

    public ImageViewerBuilder setOnEventListener(ImageListener.EventListener v) {
        config.onEventListener = v;
        return this;
    }

    public ImageViewerBuilder setScaleType(ScaleType v) {
        config.scaleType = v;
        return this;
    }

    public ImageViewerBuilder setDownloadListener(DownloadListener listener) {
        config.downloadListener = listener;
        return this;
    }

    /**
     * 是否使用全屏 Dialog（否则使用 AlertDialog）
     */
    public ImageViewerBuilder setFullScreen(boolean diss) {
        this.fullScreen = diss;
        return this;
    }

    public ImageViewerBuilder setSaveEnabled(boolean saveEnabled) {
        config.hasExtraPage = saveEnabled;
        return this;
    }

    public final View createDialogView() {
        dialogView = new DialogView(context, config);
        return dialogView;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        dialogView.onShow(this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back dismisses only on its up event, and only if that event was not canceled. Returning
        // true consumes every key, so the dialog's own back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            dialogView.dismiss(this.dialog);
        }
        return true;
    }

    public ImageViewerBuilder attachToActivity(boolean hideWhenError) {
        // Attaches only when the context is an Activity. Otherwise activityDialog stays null and
        // the dismiss overrides skip detach.
        if (context instanceof Activity) {
            activityDialog = new ActivityAttacher((Activity) context, hideWhenError);
            activityDialog.attach();
        }
        return this;
    }

    public ImageViewerBuilder show() {
        // Runs before the DialogView is built, because createDialogView hands this config to it.
        config.prepare();
        if (fullScreen) {
            dialog = new Dialog(context) {
                @Override
                public void onStart() {
                    // Makes the window transparent and match-parent so the viewer covers the whole
                    // screen.
                    if (getWindow() != null) {
                        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }

                @Override
                public void dismiss() {
                    // Detaches from the activity before the dialog itself closes, in both dialog
                    // variants.
                    if (activityDialog != null) {
                        activityDialog.detach();
                    }
                    super.dismiss();
                }
            };
            dialog.setContentView(createDialogView());
        } else {
            AlertDialog alertDialog = new AlertDialog(context, R.style.MyDialogStyle) {
                @Override
                public void dismiss() {
                    if (activityDialog != null) {
                        activityDialog.detach();
                    }
                    super.dismiss();
                }
            };
            dialog = alertDialog;
            alertDialog.setView(createDialogView());
        }
        // The config gets the dialog before show(), so code reached from onShow can already use
        // it.
        config.dialog = dialog;
        // Both listeners are registered before show() so that this showing already triggers
        // onShow.
        dialog.setOnShowListener(this);
        dialog.setOnKeyListener(this);
        dialog.show();
        return this;
    }
}
