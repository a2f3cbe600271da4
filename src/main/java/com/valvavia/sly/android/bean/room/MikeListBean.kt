package com.valvavia.sly.android.bean.room

import com.valvavia.sly.android.bean.UserProfile
import java.io.Serializable

/** The mike seats of a room. */
class MikeListBean {
    var mikeList: List<MikeBean>? = null
    var isOpenMike: Int? = null
    var mikeStatus: Int? = null

    /**
     * One seat (position, 1-based) and who sits on it. type is the player slot ("0..." wants to
     * play); banVoice 1 when the seat is muted. Callers also use the setter and isBanVoice() forms,
     * so those exist as functions next to the properties.
     */
    class MikeBean : Serializable {
        @set:JvmName("assignId")
        var id: Int = 0

        @set:JvmName("assignUserId")
        var userId: Long? = null

        var nickname: String? = null
        var avatar: String? = null

        @set:JvmName("assignBanVoice")
        var banVoice: Int = 0

        var position: Int = 0
        var type: String? = null

        /** 1 when the seat's mic is open. */
        var isOpenVoice: Int? = null

        /** 1 when the seat is locked. */
        var status: Int = 0
        var userProfile: UserProfile? = null

        val isBanVoice: Int
            @JvmName("banVoiceFlag") get() = banVoice

        fun isBanVoice(): Int = banVoice

        fun setId(id: Int) {
            this.id = id
        }

        fun setUserId(userId: Long?) {
            this.userId = userId
        }

        fun setBanVoice(banVoice: Int) {
            this.banVoice = banVoice
        }
    }
}
