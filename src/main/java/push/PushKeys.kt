/*
 * Holds the extension-map keys for the id, timestamp and face URL entries.
 */
package push

class PushKeys {
    companion object {
        const val ID_KEY = "id"
        const val TS_KEY = "ts"
        const val FACE_URL_KEY = "faceUrl"
    }
}
