package com.valvavia.sly.android.bean

/** The fan cards (nameplates) a user holds, and the one worn in the current room. */
class FanTeamCardBean {
    var fansCards: FansCards? = null
    var currentUser: NamePlateBean? = null

    class FansCards {
        var totalRows: Int = 0
        var rows: MutableList<NamePlateBean>? = null
    }

    /** A fan card of the team of ownerId; isWear 1 when worn, isCurrentRoom 1 for this room's team. */
    class NamePlateBean {
        var ownerId: Long = 0
        var ownerAvatar: String? = null
        var fansCard: String? = null
        var desc: String? = null
        var level: Int = 0
        var isFans: Int = 0
        var isWear: Int = 0
        var isCurrentRoom: Int = 0
    }
}
