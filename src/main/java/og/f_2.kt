package og

import android.widget.ImageView

/**
 * Gives the ImageView that stands for the item at a position (ImageViewSupplier implements it).
 * Only its hidden name is known; no library could be told from it, so it is written here.
 */
interface f_2 {
    fun a(position: Int): ImageView
}
