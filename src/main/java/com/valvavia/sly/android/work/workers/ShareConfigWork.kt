/*
 * Background worker that starts configuration requests with itself as listener and reports success
 * once they are issued.
 */
package com.valvavia.sly.android.work.workers

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.http.callback.ApiRequests
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil

class ShareConfigWork(mContext: Context, workerParams: WorkerParameters) : Worker(mContext, workerParams), RequestListener {
    override fun doWork(): Result {
        return try {
            ApiRequests.setPersonMain(this)
            ApiRequests.setScale(this)
            // The setRoomFollowFan request runs only with a stored token and while
            // isLoadRemarkList is false.
            if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken()) && !SharedPreferenceUtil.isLoadRemarkList()) {
                ApiRequests.setRoomFollowFan(this)
            }
            Log.i("Worker_configShare", "doWork success")
            Result.success()
        } catch (e: Exception) {
            // Only exceptions thrown while issuing the calls lead to failure.
            Result.failure()
        }
    }
}
