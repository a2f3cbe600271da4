/*
 * Click handler whose switch on the view id has no branches, so clicks do nothing.
 */
package com.valvavia.sly.android.activity

import android.view.View
import listeners.ClickListener

internal class EmptyClickListener : ClickListener {
    override fun onClick(view: View?) {
        when (view?.id) {

        }
    }
}
