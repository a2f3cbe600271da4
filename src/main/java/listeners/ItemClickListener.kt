package listeners

import android.view.View

/**
 * A click on one item of a list (or on a view inside it), with the item's data.
 */
interface ItemClickListener<T> {
    fun onItemClick(view: View?, data: T) {
        onItemViewClick(view, data)
    }

    fun onItemViewClick(view: View?, data: T) {}

    fun call(view: View?, data: T) {
        onItemClick(view, data)
    }
}
