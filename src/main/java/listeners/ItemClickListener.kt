package listeners

import android.view.View

/**
 * A click on one item of a list, with the item's data.
 */
interface ItemClickListener<T> {
    fun onItemClick(view: View?, data: T)

    fun call(view: View?, data: T) {
        onItemClick(view, data)
    }
}
