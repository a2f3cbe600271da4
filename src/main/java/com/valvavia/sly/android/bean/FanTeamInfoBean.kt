package com.valvavia.sly.android.bean

import java.io.Serializable

/**
 * A fan team as its popups show it: member count, card name (isReviewing 1 while a new name waits
 * for review) and the team's place in the ranking (ranking 0: not ranked; diffValue is the charm
 * still needed).
 */
class FanTeamInfoBean : Serializable {
    var fansCard: String? = null
    var desc: String? = null
    var fansCnt: Long = 0
    var ranking: Int = 0
    var rankingDesc: String? = null
    var diffValue: Long = 0

    @JvmField
    var isReviewing: Int = 0

    fun isReviewing(): Int = isReviewing
}
