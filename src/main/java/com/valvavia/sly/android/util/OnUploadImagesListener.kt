package com.valvavia.sly.android.util

/**
 * Told the addresses of uploaded images once all are uploaded.
 */
interface OnUploadImagesListener {
    fun uploadFinish(imageUrls: List<String?>?)
}
