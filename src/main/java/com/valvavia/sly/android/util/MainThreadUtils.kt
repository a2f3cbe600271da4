/*
 * Runs or schedules work on the main thread through one Handler bound to the main looper.
 */
package com.valvavia.sly.android.util

import android.os.Handler
import android.os.Looper

object MainThreadUtils {
     private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs inline when already on the main thread, otherwise queues it, so the call may return
     * before the work runs.
     */
    fun runOnMain(runnable: Runnable){
        if (isMainThread()){
            runnable.run()
        }else{
            postToMain(runnable)
        }
    }

    fun isMainThread(): Boolean{
        return Looper.getMainLooper().thread === Thread.currentThread()
    }

    fun postToMain(runnable: Runnable){
        mainHandler.post(runnable)
    }

    fun postDelayed(runnable: Runnable,millis:Long){
        mainHandler.postDelayed(runnable,millis)
    }

    fun removeCallbacks(runnable: Runnable){
        mainHandler.removeCallbacks(runnable)
    }


}
