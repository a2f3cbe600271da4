package listeners

import android.widget.CompoundButton

/**
 * Passes a switch's checked change on.
 */
fun interface ClickListenerHelper {
    fun onCheckedChanged(button: CompoundButton?, z: Boolean)
}
