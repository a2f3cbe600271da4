/*
 * Holds a society_no string that defaults to "0" until assigned.
 */
package com.valvavia.sly.android.bean.dssp

import androidx.annotation.AnyThread
import androidx.annotation.Keep

@Keep
@AnyThread
class DsspSociety {
    var society_no: String = "0"
}
