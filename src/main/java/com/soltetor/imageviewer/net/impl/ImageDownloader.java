/*
 * Downloads images over HTTP into an on-disk cache on a shared pool of three threads, and keeps
 * decoded bitmaps in a byte-sized in-memory LRU cache. Callers start a download with download, and
 * each task streams the response into the file from getCacheFile, reporting progress, completion
 * or errors through the listeners on the worker thread. Bitmaps are read back with getFromMemory
 * and, failing that, loadFromDisk, which refills the memory cache. downloadingUrls tracks URLs
 * whose tasks have not finished successfully, so removeDownloadedFiles can delete their partial
 * files.
 */
package com.soltetor.imageviewer.net.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import androidx.collection.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.CommonUtils;

public class ImageDownloader {
    /**
     * Static, so all instances share one pool; it is created lazily by the first constructor call.
     */
    public static ExecutorService executor;
    public ErrorListener errorListener;
    public ProgressListener progressListener;
    public CompleteListener completeListener;
    /**
     * A task adds its URL when created and removes it only after a 200 response is fully written;
     * a copy-on-write list lets removeDownloadedFiles iterate while workers modify it.
     */
    public List<String> downloadingUrls = new CopyOnWriteArrayList<>();
    public LruCache<String, Bitmap> memoryCache;
    public Handler handler;


    public ImageDownloader() {
        if (memoryCache == null) {
            // Capacity is one eighth of the VM's maximum heap in bytes, matching sizeOf; with a
            // 256 MB heap that is 32 MB, room for about four 1080x1920 ARGB_8888 bitmaps of 4320 ×
            // 1920 = 8,294,400 bytes each.
            memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    Log.v("tag", "hard cache is full , push to soft cache");
                }

                @Override
                public int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }
        if (handler == null) {
            // Bound to the Looper of the thread running the constructor, which must have one.
            handler = new Handler();
        }

        if (executor == null) {
            // Double-checked locking keeps concurrent constructors from creating two pools.
            synchronized (ExecutorService.class) {
                if (executor == null) {
                    executor = Executors.newFixedThreadPool(3);
                }
            }
        }
    }

    /**
     * Put the downloaded bitmap to memory cache
     *
     * @param url the uri of image source
     * @param bitmap the downloaded bitmap
     */
    public void putBitmapToCache(String url, Bitmap bitmap) {
        // An existing entry is kept rather than replaced; the lookup also marks it most recently
        // used.
        if (getFromMemory(url) == null && bitmap != null) {
            memoryCache.put(url, bitmap);
        }
    }

    /**
     * Delete the cache files of unfinished downloads from local disk.
     */
    public void removeDownloadedFiles() {
        for (String url : downloadingUrls) {
            File file = getCacheFile(url);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Return the cache file of the url in local disk, creating the cache directory if needed.
     */
    public File getCacheFile(String url) {
        File file = new File(CommonUtils.getCacheDirPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = CommonUtils.getFileName(url);
        String filePath = CommonUtils.getCacheDirPath() + "/" + fileName;
        return new File(filePath);
    }

    public final Bitmap loadFromDisk(String url) {
        File f = getCacheFile(url);
        if (f.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (bitmap != null) {
                memoryCache.put(url, bitmap);// reload to hard cache
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Copies the stream into the URL's cache file in 2 KB chunks; progress is bytes written over
     * totalLength, so 2048 of 8192 reports 0.25, and nothing is reported when the length is
     * unknown (-1) or zero.
     */
    public final void writeStream(InputStream inputStream, String url, int totalLength) throws Exception {
        File file = getCacheFile(url);
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
        byte b[] = new byte[1024 * 2];
        boolean slowDown = CommonUtils.debugSlowDown;
        int tmp;
        long curProgress = 0;
        while ((tmp = inputStream.read(b)) != -1) {
            curProgress += tmp;
            fileOutputStream.write(b, 0, tmp);
            if(progressListener!=null && totalLength > 0){
                progressListener.onProgress(curProgress*1.0f/ totalLength, totalLength);
            }
            // Debug throttle of 50 ms per chunk, roughly 40 KB per second.
            if(slowDown){
                // for slow down test
                Thread.sleep(50);
            }
        }


        fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }
    }
    public void download(String url){
        startDownload(url);
    }

    public final Bitmap getFromMemory(String url) {
        return memoryCache.get(url);
    }

    public final void startDownload(String url){
        executor.execute(new DownloadTask(url));
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface CompleteListener {
        void onComplete();
    }

    public interface ProgressListener {
        void onProgress(float progress, long totalLength);
    }

    public interface ErrorListener {
        void onError(Exception e);
    }

    public class DownloadTask implements Runnable {
        public String url;

        public DownloadTask(String url) {
            this.url = url;
            downloadingUrls.add(url);
        }

        @Override
        public void run() {

            HttpURLConnection connection = null;
            try {
                URL url = new URL(this.url);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                int responseCode = connection.getResponseCode();

                // Other status codes end the task without calling either listener and leave the
                // URL in downloadingUrls.
                if (responseCode == 200) {
                    InputStream inputStream = connection.getInputStream();
                    int totalLength = connection.getContentLength();
                    writeStream(inputStream, this.url, totalLength);
                    if (completeListener != null) {
                        completeListener.onComplete();
                    }
                    downloadingUrls.remove(this.url);
                }

            } catch (Exception e) {
                if (errorListener != null) {
                    errorListener.onError(e);
                }
                // Here url is the String field, since the URL local is scoped to the try block;
                // the partial file is removed so a truncated image is not left for loadFromDisk.
                File file = getCacheFile(url);
                if (file.exists()) {
                    file.delete();
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
