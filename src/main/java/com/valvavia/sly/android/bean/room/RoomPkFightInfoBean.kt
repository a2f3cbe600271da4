/*
 * Carries PK fight state for a red and a blue side: one gift value and one score list for each
 * side.
 */
package com.valvavia.sly.android.bean.room

class RoomPkFightInfoBean {
    /**
     * gameId : 1475723724
     * rbSerial : 1589948075425a5Z
     * redGift : 1.0
     */

    var gameId: Long = 0
    val rbSerial: String = ""
    var redGift: Float? = null
    var blueGift: Float? = null
    var redScores: List<RoomPkFightInfoSortBean>? = null
    var blueScores: List<RoomPkFightInfoSortBean>? = null
}
