package com.valvavia.sly.android.view

/**
 * One piece of the text in a CommEditText. A mention (type 1) carries the user's id and name and is shown as
 * "@name"; a plain piece has no id and is just its shown text.
 */
class CommTextSpan(
    val libleId: String?,
    val libleName: String?,
    val showText: String,
    val type: Int = 0
)
