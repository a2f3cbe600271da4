// Stand-in for CheckVersionLib (com.allenliu.versionchecklib, not served by the registry): the settings of one update
// download. executeMission sends the version request (GET, okhttp) to the URL the app gave, hands the answer body to
// the app's RequestVersionListener on the main thread and shows the UIData it returns in a plain dialog; the update
// itself is a device job: its button only says that it can't be installed here.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final RequestVersionBuilder requestVersionBuilder;
    private final RequestVersionListener requestVersionListener;
    private Integer newestVersionCode;
    private ForceUpdateListener forceUpdateListener;

    DownloadBuilder(RequestVersionBuilder requestVersionBuilder, RequestVersionListener requestVersionListener) {
        this.requestVersionBuilder = requestVersionBuilder;
        this.requestVersionListener = requestVersionListener;
    }

    public DownloadBuilder setNewestVersionCode(Integer code) {
        this.newestVersionCode = code;
        return this;
    }

    public Integer getNewestVersionCode() {
        return newestVersionCode;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        this.forceUpdateListener = listener;
        return this;
    }

    public ForceUpdateListener getForceUpdateListener() {
        return forceUpdateListener;
    }

    /** Sends the version request; the listener gets the answer (or the failure) on the main thread. */
    public void executeMission(Context context) {
        Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(requestVersionBuilder.getRequestUrl()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> requestVersionListener.onRequestVersionFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String body;
                try (Response r = response) {
                    body = r.body() == null ? "" : r.body().string();
                }
                if (code < 200 || code >= 300) {
                    main.post(() -> requestVersionListener.onRequestVersionFailure("HTTP " + code));
                    return;
                }
                main.post(() -> {
                    UIData uiData = requestVersionListener.onRequestVersionSuccess(DownloadBuilder.this, body);
                    if (uiData != null) {
                        showVersionDialog(context, uiData);
                    }
                });
            }
        });
    }

    /** The update offer: declining a forced one tells the ForceUpdateListener. */
    private void showVersionDialog(Context context, UIData uiData) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setCancelable(forceUpdateListener == null)
                .setPositiveButton("立即升级", (dialog, which) ->
                        Toast.makeText(context, "无法在此安装", Toast.LENGTH_SHORT).show())
                .setNegativeButton("取消", (dialog, which) -> {
                    if (forceUpdateListener != null) {
                        forceUpdateListener.onShouldForceUpdate();
                    }
                })
                .show();
    }
}
