package com.valvavia.sly.android.bean

/**
 * A relationship request between user and ship_user; status 0 pending, 1 agreed, 2 refused; it
 * lapses at expires_at.
 */
class IntimateBean {
    /** Id of the request. */
    var id: Long? = null
    var user: User? = null
    var ship_user: User? = null
    var status: Int = 0
    var expires_at: String? = null

    @JvmField
    var shipName: String? = null

    fun getShipName(): String? = shipName
}
