/*
 * Cleans the app's rooms cache folder in a background worker: date-named subfolders older than
 * KEEP_DAYS are emptied and removed, loose files are deleted, and any exception ends the pass with
 * failure.
 */
package com.valvavia.sly.android.work.workers

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.blankj.utilcode.util.FileUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import cache.AppCacheDirs

class ClearRoomVideosCacheWork(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    companion object {
        /**
         * Age limit in days; 3 gives a cutoff 259,200,000 ms before now.
         */
        const val KEEP_DAYS = 3
    }

    override fun doWork(): Result {
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val rootDir = AppCacheDirs.appCacheRoot(applicationContext)
            val roomDir = File(rootDir, "rooms")
            val list = roomDir.listFiles()
            // Room folders are named by date; remove the ones older than KEEP_DAYS days, and any loose files
            list?.forEach {
                if (it.isDirectory) {
                    // A subfolder name that doesn't parse as yyyy-MM-dd throws, which stops the
                    // loop and returns failure for the folders not yet visited.
                    val d = sdf.parse(it.name)
                    if (d?.before(Date(System.currentTimeMillis() - (KEEP_DAYS * 24 * 60 * 60 * 1000L))) == true) {
                        // The contents go first because File.delete removes only empty
                        // directories.
                        FileUtils.deleteAllInDir(it)
                        it.delete()
                    }
                } else if (it.isFile) {
                    it.delete()
                }
            }
            Log.i("Worker_clearRoomVideos", "doWork success")
            Result.success()
        } catch (e: Exception) {
            Log.e("Worker_clearRoomVideos", "delete roomFile", e)
            Result.failure()
        }
    }
}
