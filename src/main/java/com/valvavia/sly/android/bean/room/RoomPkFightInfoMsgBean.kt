/*
 * Describes one PK message item shown in a StBaseAdapter list: sender, prop name, count and value.
 */
package com.valvavia.sly.android.bean.room

import com.valvavia.sly.android.adapter.StBaseAdapter

class RoomPkFightInfoMsgBean : StBaseAdapter.BaseItem() {
    /**
     * num : 1
     * propName : 超级花
     * propType : 3
     * rbType : 0
     * val :
     */
    var nickname: String = ""
    var num: Int = 1
    val propName: String = ""
    var `val`: String? = ""
    var userId: Long = 0
        /**
         * userId, propType and rbType have private setters, so other code cannot assign them;
         * propType and rbType stay null unless set inside the class.
         */
        private set
    var propType: Int? = null
        private set
    var rbType: Int? = null
        private set
}
