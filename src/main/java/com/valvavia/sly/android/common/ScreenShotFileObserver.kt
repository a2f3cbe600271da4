/*
 * Reports screenshot files that appear in the watched directory once they decode as images.
 * FileObserver events are handed to a main-looper Handler, so every change to fileName and
 * lastFileName happens on one thread. CREATE schedules a parse one second later; CLOSE_WRITE
 * cancels that and parses at once. parseFileName strips any pending prefix and drops repeats, and
 * dispatchFile checks the image and retries once after six seconds.
 */
package com.valvavia.sly.android.common

import android.graphics.BitmapFactory
import android.os.FileObserver
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 截屏图片的监视器
 */
class ScreenShotFileObserver(path: String) :
    FileObserver(path, FileObserver.ALL_EVENTS) {

    private val tag = "ScreenShotFileObserver"

    private var listener: ScreenShotListener? = null

    private var fileName: String? = ""

    private var lastFileName: String? = ""

    /**
     * Joined to the file name with no separator added, so the path given needs a trailing one.
     */
    private var dirPath = path

    private val handler = Handler(Looper.getMainLooper())

    private var created = false

    private val createRunnable = Runnable {
        Log.d(tag, "由于某些手机保存有延迟且只监听到了CREATE事件，短暂延迟后主动数据处理")
        parseFileName()
    }

    fun parseFileName() {
        if (fileName?.contains(".pending-") == true) {
            // 去掉 ".pending-<时间>-" 前缀，还原真实文件名
            val split = fileName?.split("-")?.toMutableList()
            // Example: ".pending-123-shot-a.png" splits into [".pending","123","shot","a.png"],
            // loses its first two parts and rejoins as "shot-a.png", so hyphens inside the real
            // name survive.
            if ((split?.size ?: 0) > 2) {
                split?.removeFirst()
                split?.removeFirst()
                fileName = split?.joinToString("-")
            } else {
                fileName = split?.last()
            }
        }
        // CREATE and CLOSE_WRITE for the same file both reach here, and only the first one
        // dispatches.
        if (lastFileName == fileName) {
            Log.d(tag, "screenShotFileName = $fileName same file")
        } else {
            lastFileName = fileName
            dispatchFile(true)
        }
    }

    private val delayRunnable = Runnable {
        Log.d(tag, "由于某些手机保存有延迟且无法访问图片，延迟后再次数据处理")
        dispatchFile()
    }

    fun dispatchFile(isDelayed: Boolean = false) {
        val fileFullPath = dirPath + fileName
        if (isReadableImage(fileFullPath)) {
            created = false
            Log.d(tag, "screenShotFileName = $fileName")
            listener?.onFileReady(fileFullPath)
        } else {
            Log.d(tag, "screenShotFileName = $fileFullPath file not read image")
            // delayRunnable calls dispatchFile without the flag, so an unreadable file gets one
            // retry only.
            if (isDelayed) {
                handler.removeCallbacks(delayRunnable)
                handler.postDelayed(delayRunnable, TimeUnit.SECONDS.toMillis(6))
            }
        }
    }

    fun isReadableImage(fullPath: String): Boolean {
        val exists = File(fullPath).exists()
        if (!exists) {
            return false
        }
        // A null from decodeFile means the bytes are not yet a complete image.
        val readableImage = BitmapFactory.decodeFile(fullPath)
        return readableImage != null
    }

    override fun onEvent(event: Int, s: String?) {
        when (event) {
            FileObserver.CLOSE_WRITE -> {
                Log.d(tag, "CLOSE_WRITE = $event , s = $s")
                handler.post {
                    fileName = s
                    handler.removeCallbacks(createRunnable)
                    parseFileName()
                }
            }
            FileObserver.CREATE -> {
                Log.d(tag, "CREATE = $event , s = $s")
                handler.post {
                    fileName = s
                    created = true
                    // 短暂延迟后主动数据筛选处理
                    handler.removeCallbacks(createRunnable)
                    handler.postDelayed(createRunnable, TimeUnit.SECONDS.toMillis(1))
                }
                // Runs on the observer thread at once, with the raw name, which may still carry
                // the pending prefix.
                listener?.onFileCreated(dirPath + s)
            }
        }
    }

    fun removeListener() {
        listener = null
    }

    fun setListener(lister: ScreenShotListener) {
        this.listener = lister
    }

    interface ScreenShotListener {
        fun onFileReady(path: String?)
        fun onFileCreated(path: String?)
    }
}
