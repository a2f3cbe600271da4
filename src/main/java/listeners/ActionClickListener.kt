package listeners

import android.view.View

/**
 * A click handled as an action of a popup.
 */
fun interface ActionClickListener : ClickListener {
    fun onAction(view: View?)

    override fun onClick(v: View?) {
        onAction(v)
    }
}
