package com.valvavia.sly.android.bean.comment

class GameCommentScoreBean {
    var score: Double = 0.0
    var score_total: Int = 0
    /** One entry per star level (score 1 to 5) with the number of ratings at that level. */
    var game_score_counts: List<ScoreCount> = emptyList()

    class ScoreCount {
        var score: Int = 0
        var total: Int = 0
    }
}
