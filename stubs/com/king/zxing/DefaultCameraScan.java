// Stand-in for zxing-lite (com.king.zxing, not served in a usable form): the scanner. The camera is a device this build
// has no driver for, so frames come through analyze(Bitmap): whoever holds a frame (a test, a picked image) hands it
// in; a frame that decodes while analysis is on goes to the registered callback, with a vibration if asked.
package com.king.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.View;

import com.google.zxing.Result;
import com.king.zxing.util.CodeUtils;

public class DefaultCameraScan extends CameraScan {
    private final Context context;
    private final View previewView;
    private OnScanResultCallback callback;
    private boolean vibrate;
    private boolean analyzeImage = true;
    private boolean started;

    public DefaultCameraScan(Context context, View previewView) {
        this.context = context;
        this.previewView = previewView;
    }

    @Override
    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public CameraScan setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    @Override
    public CameraScan setAnalyzeImage(boolean analyze) {
        this.analyzeImage = analyze;
        return this;
    }

    @Override
    public void startCamera() {
        started = true;
    }

    @Override
    public void stopCamera() {
        started = false;
    }

    @Override
    public void release() {
        stopCamera();
        callback = null;
    }

    /** Decodes one preview frame; returns whether it reached the callback. */
    public boolean analyze(Bitmap frame) {
        if (!started || !analyzeImage || callback == null) return false;
        Result result = CodeUtils.parseCodeResult(frame);
        if (result == null) {
            callback.onScanResultFailure();
            return false;
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(150);
        }
        analyzeImage = !callback.onScanResultCallback(result) && analyzeImage;
        return true;
    }

    public View getPreviewView() {
        return previewView;
    }
}
