package com.valvavia.sly.android.bean

/** A network booster node of a game, in area areaId; using marks the node in use. */
class GameBoosterBean {
    var areaId: Int = 0
    var nodeId: Int = 0
    var using: Boolean = false
    var areaName: String? = null
    var nodeName: String? = null
    /** Filled locally: the nodes of the same area, listed under the area's first node. */
    var nodeList: MutableList<GameBoosterBean>? = null
}
