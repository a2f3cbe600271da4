/*
 * Two-argument callback that stores a fans card string and a numeric level, converted to Int, on
 * the activity's GameRoomBean. When getGameRoomBean returns null, both writes are skipped.
 */
package com.valvavia.sly.android.activity.room

import com.valvavia.sly.android.bean.GameRoomBean
import kotlin.jvm.internal.Lambda

class PkRoomFansCardCallback(private val activity: PkRoomActivity) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun `invoke`(fansCard: Any?, level: Any?) {
        invoke(fansCard as String?, (level as Number).toInt())
    }

    fun invoke(fansCard: String?, level: Int) {
        val bean: GameRoomBean? = activity.getGameRoomBean()
        bean?.fansCard = fansCard
        activity.getGameRoomBean()?.level = level
    }
}
