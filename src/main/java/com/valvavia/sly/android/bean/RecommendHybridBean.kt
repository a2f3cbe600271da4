/*
 * Describes one recommendation section and its hybrids list. Both the list and each element are
 * nullable, so callers must null-check every entry.
 */
package com.valvavia.sly.android.bean

class RecommendHybridBean {

    var type: String? = null
    var section_key: String? = null
    var name: String? = null
    var hybrids: List<HybridsBean?>? = null

    class HybridsBean {
        var title: String? = null
        var subtitle: String? = null
        var section_type: String? = null
        var id: Long = 0
        var index: Int = 0
        /**
         * Starts at 1, while every other numeric field here starts at 0.
         */
        var associated_type: Int = 1
        var member_type: String? = null
        var name: String? = null
        var image: String? = null
        var image_vertical: String? = null
        var image_square: String? = null
        var logo: String? = null
        var score: String? = null
        var info: String? = null
        var tags: String? = null
        /**
         * False by default, so an item that never sets it keeps need_login false.
         */
        var need_login: Boolean = false
        var target_type = 0
        var target_value: String? = null
        var is_sub = false
    }
}
