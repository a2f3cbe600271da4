// Stand-in for Matisse (com.zhihu.matisse, not served by the registry): takes a photo with the camera app into a new
// file and remembers where it went.
package com.zhihu.matisse.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaStoreCompat {
    private final Activity activity;
    private CaptureStrategy captureStrategy;
    private Uri currentPhotoUri;
    private String currentPhotoPath;

    public MediaStoreCompat(Activity activity) {
        this.activity = activity;
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        this.captureStrategy = strategy;
    }

    /** Starts the camera app writing to a fresh file, for requestCode. */
    public void dispatchCaptureIntent(Context context, int requestCode) {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) base = context.getFilesDir();
        // isPublic is ignored, so the photo always goes under the app's own pictures folder.
        // Matisse puts captures from a public strategy in the shared pictures folder.
        File dir = captureStrategy != null && captureStrategy.directory != null && !captureStrategy.directory.isEmpty()
                ? new File(base, captureStrategy.directory) : base;
        dir.mkdirs();
        File photo = new File(dir, name);
        currentPhotoPath = photo.getAbsolutePath();
        try {
            currentPhotoUri = FileProvider.getUriForFile(context, captureStrategy.authority, photo);
        } catch (RuntimeException noProvider) {
            currentPhotoUri = Uri.fromFile(photo);
        }
        capture.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri);
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(capture, requestCode);
    }

    public Uri getCurrentPhotoUri() {
        return currentPhotoUri;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}
