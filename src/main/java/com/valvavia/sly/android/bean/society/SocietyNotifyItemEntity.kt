/*
 * Wraps a NotifyItem so a multi-type list adapter can pick its row layout from msgType.
 */
package com.valvavia.sly.android.bean.society

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SocietyNotifyItemEntity(val notifyItem: NotifyItem) : MultiItemEntity {
    /**
     * Recomputed from msgType on every read. For example, msgType 2 gives TYPE_NEW_REQUEST (1),
     * and 0 or 3 gives TYPE_DEFAULT (0).
     */
    override val itemType: Int get() {
        val msgType = notifyItem.msgType
        return if (msgType == 1 || msgType == 2) {
            TYPE_NEW_REQUEST
        } else {
            TYPE_DEFAULT
        }
    }

    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_NEW_REQUEST = 1
    }
}
