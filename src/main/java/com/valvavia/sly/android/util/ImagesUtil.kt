/*
 * Every upload-style entry point goes to compressImages, so the list's file handling is the same
 * whichever name a screen calls. compressImages copies the list, runs compress on each path in the
 * IO pool, then posts the finished list back with ThreadUtils.runOnUiThread. compress works in
 * three steps: it reads only the bounds, decodes at a power-of-two sample size, then scales
 * exactly. Unreadable pictures are dropped, so a file's place in the result can differ from its
 * path's place in the input.
 */
package com.valvavia.sly.android.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.ThreadUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Turns picked images (file paths) into small JPEG files for a report's upload: each is scaled
 * to at most [MAX_SIDE] px on its long side and saved at quality [QUALITY] in the cache. The work
 * runs off the main thread; [callback] gets the files on the main thread, skipping pictures that
 * can't be read.
 */
object ImagesUtil {
    private const val MAX_SIDE = 1280
    private const val QUALITY = 80
    private const val DIR = "report_images"

    fun compressImages(context: Context, images: List<String>?, callback: (List<File>) -> Unit) {
        // The copy keeps later changes to the caller's list out of the background work. A null
        // list gives an empty list, and the callback is still called with it.
        val paths = images?.toList() ?: emptyList()
        // The background task holds the application context, so the caller's Context, such as an
        // Activity, is not kept by the pool.
        val appContext = context.applicationContext
        ThreadUtils.getIoPool().execute {
            // The input index goes into the file name, so two images saved in the same millisecond
            // still get different names.
            val files = paths.mapIndexedNotNull { index, path -> compress(appContext, path, index) }
            ThreadUtils.runOnUiThread { callback(files) }
        }
    }

    fun uploadImages(context: Context, images: List<String>?, callback: (List<File>) -> Unit) = compressImages(context, images, callback)

    /** The same, for a listener that takes the prepared files' paths. */
    fun uploadImages(context: Context, images: List<String>?, listener: OnUploadImagesListener) =
        compressImages(context, images) { files -> listener.uploadFinish(files.map { it.absolutePath }) }

    fun uploadImage(context: Context, images: List<String>?, callback: (List<File>) -> Unit) = compressImages(context, images, callback)

    fun upload(context: Context, images: List<String>?, callback: (List<File>) -> Unit) = compressImages(context, images, callback)

    fun uploadMultypleFiles(context: Context, images: List<String>?, callback: (List<File>) -> Unit) = compressImages(context, images, callback)

    fun processImages(context: Context, images: List<String>?, callback: (List<File>) -> Unit) = compressImages(context, images, callback)

    fun convertToFiles(context: Context, images: List<String>?, callback: (List<File>) -> Unit) = compressImages(context, images, callback)

    fun loadImageFiles(context: Context, images: List<String>?, callback: (List<File>) -> Unit) = compressImages(context, images, callback)

    fun getImageFiles(context: Context, images: List<String>?, callback: (List<File>) -> Unit) = compressImages(context, images, callback)

    private fun compress(context: Context, path: String, index: Int): File? {
        return try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null
            }
            var sample = 1
            // This doubles the sample while half the long side is still at least 1280. Example: a
            // 5000 px long side gives 2500 >= 1280, so sample is 2; then 1250 < 1280, so it stops
            // and the decode is about 2500 px.
            while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2
            }
            val decoded = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
            val longSide = maxOf(decoded.width, decoded.height)
            // This step does the exact fit. Example: 2500x1875 gives a scale of 0.512 and a result
            // of 1280x960. maxOf(1, …) stops a very thin image from rounding to 0 px.
            val bitmap = if (longSide > MAX_SIDE) {
                val scale = MAX_SIDE.toFloat() / longSide
                Bitmap.createScaledBitmap(decoded, maxOf(1, (decoded.width * scale).toInt()), maxOf(1, (decoded.height * scale).toInt()), true)
                    .also { if (it !== decoded) decoded.recycle() }
            } else decoded
            // If the folder can't be made, opening the stream throws, and the catch below skips
            // the picture.
            val dir = File(context.cacheDir, DIR).apply { mkdirs() }
            val out = File(dir, "img_${System.currentTimeMillis()}_$index.jpg")
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
            bitmap.recycle()
            out
        } catch (e: Exception) {
            null
        }
    }
}
