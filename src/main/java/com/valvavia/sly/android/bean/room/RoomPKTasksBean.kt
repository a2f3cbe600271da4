package com.valvavia.sly.android.bean.room

import com.valvavia.sly.android.adapter.StBaseAdapter

/**
 * Extends StBaseAdapter.BaseItem so task rows can be handed to that adapter directly.
 */
class RoomPKTasksBean : StBaseAdapter.BaseItem() {

    companion object {
        /**
         * Same string as the taskCode and taskType in the sample below.
         */
        const val TASK_WARSIGN = "warSign" //签到

        const val PLAN_GAMELIVE = "gameLive" // 直播
        const val PLAN_GIVEPAIDGIFT = "givePaidGift" // 赠送
    }

    /**
     * desc : 签到一次
     * exp : 60
     * finishProgress : 1
     * name : 每日签到
     * point : 60
     * progress : 0
     * status : 2
     * taskCode : warSign
     * taskType : warSign
     */
    var desc: String = ""
    var exp: Int = 0
    var finishProgress: Int = 0
    var name: String? = null
    var point: Int = 0
    var progress: Int = 0
    var status: Int = 0
    var taskCode: String = ""
    var taskType: String? = null
    var chests: List<RoomPKMineBoxBean>? = null
}
