package listeners

import android.view.View

/**
 * A click handed on by the app's popups and adapters (which button, or which row view).
 */
fun interface ClickListener {
    fun onClick(v: View?)
}
