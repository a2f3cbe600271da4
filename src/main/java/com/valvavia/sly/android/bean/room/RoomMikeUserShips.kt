package com.valvavia.sly.android.bean.room

/**
 * Non-null fields default to 0 or "", so reads never meet null.
 */
class RoomMikeUserShips {
    var level: Int = 0 //等级
    var mikeAnimation: Int = 0       // 当前坐骑动画
    var reverse: Int = 0         // 是否反转 1 反转 0 不反转
    var ship: Int = 0            //坐骑id
    var shipName: String = "" //坐骑名
    var shipUserId: Long = 0    //坐骑拥有者userId
    var userId: Long = 0
}
