/*
 * Background worker that passes itself as listener to ApiRequests.setSocietyArchive and reports
 * success right away, without waiting on the request.
 */
package com.valvavia.sly.android.work.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.http.callback.ApiRequests
import com.valvavia.sly.android.util.RequestListener

class MyDataRequirementWork(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams), RequestListener {

    override fun doWork(): Result {
        ApiRequests.setSocietyArchive(this)
        return Result.success()
    }
}
