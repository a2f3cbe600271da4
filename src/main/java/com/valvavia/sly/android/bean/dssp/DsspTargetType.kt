/*
 * Holds a target's type, title, value and section; target_type starts at -1 and the strings start
 * empty.
 */
package com.valvavia.sly.android.bean.dssp

import androidx.annotation.AnyThread
import androidx.annotation.Keep

@Keep
@AnyThread
class DsspTargetType {
    var target_type: Int = -1
    var title: String  = ""
    var target_value: String  = ""
    var section: String  = ""
}
