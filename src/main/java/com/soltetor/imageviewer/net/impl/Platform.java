/*
 * Chooses once, at class load, where callbacks run: if android.os.Build can be loaded, an
 * AndroidPlatform posts them to the main thread's Looper; otherwise they go to a cached thread
 * pool.
 */
package com.soltetor.imageviewer.net.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Platform {
    public static final Platform PLATFORM = createPlatform();

    public static Platform createPlatform() {
        try {
            Class.forName("android.os.Build");
            return new AndroidPlatform();
        } catch (ClassNotFoundException ignored) {
        }
        return new Platform();
    }


    public static Platform get(){
        // Logs the chosen class each time it is called.
        Log.e("Platform",PLATFORM.getClass().toString());
        return PLATFORM;
    }

    public Executor createCallbackExecutor(){
        return Executors.newCachedThreadPool();
    }
    public void executeOnCallbackExecutor(Runnable runnable){
        // Builds a fresh executor on every call, so each runnable gets its own pool or, on
        // Android, its own main-thread Handler.
        createCallbackExecutor().execute(runnable);
    }

    public static class AndroidPlatform extends Platform {

        @Override
        public Executor createCallbackExecutor() {
            return new MainThreadExecutor();
        }

        public static class MainThreadExecutor implements Executor {
            public final Handler mainHandler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable r) {
                mainHandler.post(r);
            }
        }
    }


}
