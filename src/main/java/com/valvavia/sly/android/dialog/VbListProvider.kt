/*
 * Supplies a new, empty list of VbBean each time it is invoked.
 */
package com.valvavia.sly.android.dialog

import com.valvavia.sly.android.sdk.bean.VbBean

object VbListProvider : () -> ArrayList<VbBean> {
    override fun invoke(): ArrayList<VbBean> {
        return ArrayList()
    }
}
