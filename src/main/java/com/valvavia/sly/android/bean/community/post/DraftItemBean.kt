/*
 * Holds a draft item's ids, type, title and content as non-null, Java-serializable fields.
 */
package com.valvavia.sly.android.bean.community.post

import java.io.Serializable

class DraftItemBean : Serializable {
    var id: Long = 0
    var target_id: Long = 0
    var type: Int = 0
    var title: String = ""
    var content: String = ""
}
