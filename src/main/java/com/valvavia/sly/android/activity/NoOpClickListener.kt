/*
 * Click listener that ignores every click; reading v?.id has no effect.
 */
package com.valvavia.sly.android.activity

import android.view.View
import listeners.ClickListener

class NoOpClickListener : ClickListener {
    override fun onClick(v: View?) {
        v?.id
    }
}
