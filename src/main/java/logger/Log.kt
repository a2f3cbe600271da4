package logger

import android.util.Log

/** Writes this text to the debug log. */
fun String.d() {
    Log.d("logger", this)
}
