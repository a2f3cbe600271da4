// Stand-in for the Umeng share SDK (com.umeng.socialize), which can't be had here: sharing and sign-in through other apps are not available.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a share and shows the share board. The board is a plain list of the platforms and custom buttons; a platform
 * share goes through the platform's app, which this stand-in can't reach, so the callback gets an error.
 */
public class ShareAction {
    private final Activity activity;
    private Object media;
    private final List<SnsPlatform> entries = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        entries.removeIf(e -> e.mPlatform != null);
        List<SnsPlatform> platforms = new ArrayList<>();
        for (SHARE_MEDIA m : list) {
            SnsPlatform p = new SnsPlatform();
            p.mPlatform = m;
            p.mKeyword = m.name().toLowerCase();
            // The board speaks the app's language (the app's tracking labels: 微信 ...).
            p.mShowWord = switch (m) {
                case WEIXIN -> "微信";
                case WEIXIN_CIRCLE -> "微信朋友圈";
                case QQ -> "QQ";
                case QZONE -> "QQ空间";
            };
            platforms.add(p);
        }
        entries.addAll(0, platforms);
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform p = new SnsPlatform();
        p.mShowWord = showWord;
        p.mKeyword = keyword;
        p.mIcon = icon;
        p.mGrayIcon = grayIcon;
        entries.add(p);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public void open() {
        open(new ShareBoardConfig());
    }

    public void open(ShareBoardConfig config) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String[] labels = new String[entries.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = entries.get(i).mShowWord;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(config.getTitleText())
                .setItems(labels, (dialog, which) -> onBoardClick(entries.get(which)));
        if (config.isCancelButtonVisible()) {
            builder.setNegativeButton(config.getCancelButtonText() != null ? config.getCancelButtonText() : "Cancel", null);
        }
        builder.show();
    }

    private void onBoardClick(SnsPlatform entry) {
        if (boardListener != null) {
            boardListener.onclick(entry, entry.mPlatform);
        } else if (entry.mPlatform != null) {
            setPlatform(entry.mPlatform).share();
        }
    }

    /** Shares to the chosen platform: its app can't be reached from here, so this always ends in an error. */
    public void share() {
        SHARE_MEDIA target = platform;
        UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(target);
            String reason = target != null && !UMShareAPI.isAppInstalled(activity, target)
                    ? target + " app is not installed" : "sharing to " + target + " is not available";
            listener.onError(target, new UnsupportedOperationException(reason));
        });
    }
}
