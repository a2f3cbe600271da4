package com.valvavia.sly.android.bean.person

import java.io.Serializable

/**
 * A personal medal. done_at is set once obtained; progress and quota measure the condition (in
 * seconds for kind 1 and 3, shown as minutes).
 */
class MedalBean : Serializable {
    var id: Long = 0
    var name: String? = null
    var image: String? = null
    var condition: String? = null
    var kind: Int = 0
    var progress: Float? = null
    var quota: Float? = null
    var done_at: String? = null
}
