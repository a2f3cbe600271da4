/*
 * Copies bundled assets or raw resources into a storage directory on a new thread, and computes a
 * hex digest of a file. Both copy entry points start a thread that runs a private loop. The loop
 * skips targets already on disk, streams the rest through a 4 KB buffer, and runs loadSuccess on
 * that worker thread only if it ends without an exception. The digest reads the file in 4 KB
 * chunks and renders each digest byte as two hex characters.
 */
package com.valvavia.sly.android.util

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest

object FileUtil {

    fun copyAssetsToStorage(
        context: Context,
        dir: String,
        files: Array<String>,
        loadSuccess: () -> Unit
    ) {
        Thread {
            copyAssetsInBackground(files, loadSuccess, dir, context)
        }.start()
    }

    /**
     * Each copy is named by the resource entry name, so R.raw.model is written to targetDir/model
     * with no extension.
     */
    fun copyRawToStorage(
        context: Context,
        targetDir: String,
        rawIds: IntArray,
        loadSuccess: () -> Unit
    ) {
        Thread {
            copyRawResources(rawIds, loadSuccess, context, targetDir)
        }.start()
    }

    private fun copyAssetsInBackground(
        files: Array<String>,
        loadSuccess: () -> Unit,
        dir: String,
        context: Context
    ) {
        val buffer = ByteArray(1024 * 4)
        var inputStream: InputStream
        var outputStream: OutputStream
        var len: Int
        try {
            // The first exception ends the whole loop: later files are not copied, loadSuccess is
            // not called and only a log line records it.
            for (f in files) {
                val target = File("$dir/$f")
                // An existing target is left untouched whatever its content, so repeat calls copy
                // only the missing files.
                if (!target.exists()) {
                    val dirPath = File("$dir/")
                    if (!dirPath.exists()) dirPath.mkdirs()
                    inputStream = context.assets.open(f)
                    outputStream = FileOutputStream("$dir/$f")
                    len = inputStream.read(buffer)
                    while (len > 0) {
                        outputStream.write(buffer, 0, len)
                        len = inputStream.read(buffer)
                    }
                    outputStream.close()
                    inputStream.close()
                }
            }
        } catch (e: Exception) {
            Log.i("FileUtil", "copyAssetsToStorage", e)
            return
        }
        loadSuccess()
    }

    private fun copyRawResources(
        rawIds: IntArray,
        loadSuccess: () -> Unit,
        context: Context,
        targetDir: String
    ) {
        val buffer = ByteArray(1024 * 4)
        var inputStream: InputStream
        var outputStream: OutputStream
        var len: Int
        try {
            for (id in rawIds) {
                val name = context.resources.getResourceEntryName(id)
                val target = File("$targetDir/$name")
                if (!target.exists()) {
                    val dirPath = File("$targetDir/")
                    if (!dirPath.exists()) dirPath.mkdirs()
                    Log.i("FileUtil", "copyRawToStorage $targetDir/$name")
                    inputStream = context.resources.openRawResource(id)
                    outputStream = FileOutputStream("$targetDir/$name")
                    len = inputStream.read(buffer)
                    while (len > 0) {
                        outputStream.write(buffer, 0, len)
                        len = inputStream.read(buffer)
                    }
                    outputStream.close()
                    inputStream.close()
                }
            }
        } catch (e: Exception) {
            Log.i("FileUtil", "copyRawToStorage", e)
            return
        }
        loadSuccess()
    }

    private val HEX_DIGITS = charArrayOf()

    /**
     * For 0xA7 (-89 as a Byte), toUInt sign-extends to 0xFFFFFFA7; and 240 then shr 4 gives index
     * 10, and and 15 gives index 7, each picking a character from HEX_DIGITS.
     */
    private fun appendHexByte(b: Byte, buffer: StringBuffer) {
        buffer.append(HEX_DIGITS[b.toUInt().toInt() and 240 shr 4])
        buffer.append(HEX_DIGITS[b.toUInt().toInt() and 15])
    }

    /**
     * Covers bytes[offset] up to but not including bytes[offset + length]; the buffer is sized 2 *
     * length because each byte yields two characters.
     */
    private fun bytesToHex(bytes: ByteArray, offset: Int, length: Int): String {
        val buffer = StringBuffer(2 * length)
        var i = offset
        val end = offset + length
        while (i < end) {
            appendHexByte(bytes[i], buffer)
            ++i
        }
        return buffer.toString()
    }

    private fun toHexString(bytes: ByteArray): String {
        return bytesToHex(bytes, 0, bytes.size)
    }

    /**
     * Returns null for a missing, non-regular or zero-length file and whenever any Throwable is
     * raised while digesting; otherwise returns the hex text of the digest over the whole content.
     */
    fun fileDigest(file: File): String? {
        if (file.exists()) {
            if (file.isFile && file.length() > 0) {
                var inputStream: FileInputStream? = null
                try {
                    val messageDigest = MessageDigest.getInstance("")
                    inputStream = FileInputStream(file)
                    var len = 0
                    val buf = ByteArray(1024 * 4)
                    // also stores each read count in len before the -1 check, so the last partial
                    // chunk is digested with its real length.
                    while (inputStream.read(buf).also { len = it } != -1) {
                        messageDigest.update(buf, 0, len)
                    }
                    inputStream.close()
                    val digest = messageDigest.digest()
                    return toHexString(digest)
                } catch (e: Throwable) {
                    e.printStackTrace()
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return null
    }
}
