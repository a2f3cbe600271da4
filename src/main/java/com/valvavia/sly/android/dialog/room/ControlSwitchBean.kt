/*
 * A selectable user entry for an StBaseAdapter list; isSelected is its only mutable field and
 * starts false.
 */
package com.valvavia.sly.android.dialog.room

import com.valvavia.sly.android.adapter.StBaseAdapter

data class ControlSwitchBean(
    val userId: Long?,
    val userName: String?,
    val avatar: String?,
    val handleKey: Int = -1,
    val people: Int = 1,
    var isSelected: Boolean = false,
) : StBaseAdapter.BaseItem()
