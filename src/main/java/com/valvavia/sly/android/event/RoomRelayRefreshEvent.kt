/*
 * Carries an optional activity Class plus nullable totalRows and gameId, all null by default.
 */
package com.valvavia.sly.android.event

open class RoomRelayRefreshEvent(
    var activityClass: Class<*>? = null,
    var totalRows: Int? = null,
    var gameId: Long? = null
) : MessageEvent()
