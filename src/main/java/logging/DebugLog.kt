package logging

import android.util.Log

/** Debug log of the app: writes [msg] to logcat under one tag. */
object DebugLog {
    fun log(msg: String) {
        Log.d("DebugLog", msg)
    }
}
