/*
 * Computes MD5 digests of strings, files and byte arrays and renders them as lowercase hex, two
 * digits per byte. Failures give an empty string, or null for a file, rather than an exception.
 */
package com.valvavia.sly.android.util

import java.io.FileInputStream
import java.io.UnsupportedEncodingException
import java.security.MessageDigest

/**
 * MD5 KT擴展
 */
object Md5Utils {
    /**
     * 字串MD5簽名
     */
    @JvmStatic
    fun md5(str: String?): String {
        var md5: MessageDigest? = null
        try {
            md5 = MessageDigest.getInstance("MD5")
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        // Null input gives "" rather than the digest of empty text.
        if (str == null) {
            return ""
        }
        var byteArray: ByteArray? = null
        try {
            byteArray = str.toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        val md5Bytes = md5!!.digest(byteArray)
        return toHex(md5Bytes)
    }

    /**
     * Reads in 1024-byte chunks until read returns -1 at end of file; a missing or unreadable file
     * gives null.
     */
    fun fileMd5(filePath: String?): String? {
        val buffer = ByteArray(1024)
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(filePath)
            val digest = MessageDigest.getInstance("MD5")
            while (true) {
                val len = inputStream.read(buffer)
                if (len <= 0) {
                    break
                }
                //該對象通過使用 update（）方法處理數據
                digest.update(buffer, 0, len)
            }
            inputStream.close()
            //對於給定數量的更新數據，digest 方法只能被調用一次。在調用 digest 之後，MessageDigest 對象被重新設置成其初始狀態。
            return toHex(digest.digest())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The stream is closed again here so it is also released when reading throws; closing
            // twice is harmless.
            try {
                inputStream?.close()
            } catch (e: Exception) {
            }
        }
        return null
    }


    /**
     * 位元組MD5簽名，轉為Hex字串
     */
    fun md5Hex(bytes: ByteArray? ): String {
        val md5: ByteArray
        try {
            md5 = MessageDigest.getInstance("MD5").digest(bytes)
            return toHex(md5)
        } catch (e: Exception) {
            return ""
        }

    }

    /**
     * MD5轉換為Hex字串
     */
    fun toHex(bytes: ByteArray): String {
        val sb = StringBuffer()
        for (i in bytes.indices) {
            // Masking with 0xff turns a negative byte into 0..255, and values under 0x10 get a
            // leading zero, so byte -1 gives "ff" and 10 gives "0a".
            val b = bytes[i].toInt() and 0xff
            if (b and 0xff < 0x10) {
                sb.append("0")
            }
            sb.append(Integer.toHexString(b))
        }
        return sb.toString()
    }


}
