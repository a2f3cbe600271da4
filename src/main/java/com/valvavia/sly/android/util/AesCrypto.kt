/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS7 padding from the "BC" provider,
 * carrying the ciphertext as Base64; any failure is printed and returned as null.
 */
package com.valvavia.sly.android.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesCrypto {

    fun decrypt(encryptContent: String, password: String): String? {
        try {
            // The password's UTF-8 bytes are the raw key, so they must be 16, 24 or 32 bytes long
            // or init throws and the method returns null.
            val key = SecretKeySpec(password.toByteArray(Charsets.UTF_8), "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC")
            cipher.init(Cipher.DECRYPT_MODE, key)
            val decoded = Base64.decode(encryptContent.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            return String(cipher.doFinal(decoded), Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    fun encrypt(content: String, password: String): String? {
        try {
            val key = SecretKeySpec(password.toByteArray(Charsets.UTF_8), "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            return Base64.encodeToString(
                cipher.doFinal(content.toByteArray(charset("utf-8"))),
                Base64.DEFAULT
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
