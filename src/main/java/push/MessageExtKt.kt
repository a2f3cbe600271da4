/*
 * Extension helpers write a face URL into a message's remote extension and read the face URL,
 * timestamp and id back from such a map.
 */
package push

import com.netease.nimlib.sdk.msg.model.IMMessage

fun IMMessage.putFaceUrl(faceUrl: String? = null) {
    // Reuses the existing extension map or creates one, then assigns it back so that keys already
    // there are kept.
    this.remoteExtension = (this.remoteExtension ?: hashMapOf()).apply {
        put(PushKeys.FACE_URL_KEY, faceUrl)
    }
}

fun Map<String, Any>?.getFaceUrl() = this?.get(PushKeys.FACE_URL_KEY) as? String ?: ""

/** The same, called with the extension map as argument. */
@JvmName("faceUrlOf")
fun getFaceUrl(extension: Map<String, Any>?) = extension.getFaceUrl()

/**
 * 获取时间戳
 */
fun Map<String, Any>?.getTimestamp() = this?.get(PushKeys.TS_KEY)?.toString()?.toLongOrNull()

fun Map<String, Any>?.getId() = this?.get(PushKeys.ID_KEY)?.toString()?.toLongOrNull()
