package listeners

import android.view.View

/**
 * An action picked in a popup or list row: the view pressed and what it acts on.
 */
interface PopupActions<T> {
    fun onAction(view: View?, param: T?) {
        if (param != null) {
            onPopupAction(param)
        }
    }

    fun onPopupAction(action: T) {}
}
