/*
 * Holds one room chat message's sender and display data. The sender's dresses can be set as a list
 * or parsed from JSON text, then looked up by type or by id, with id lookups going through a cache
 * built from the list.
 */
package com.valvavia.sly.android.bean.room

import android.os.Bundle
import com.valvavia.sly.android.bean.outfit.Dress

class RoomMsgBody {
    var args: Bundle? = null
    var badge: String? = null
    var content: String? = null
    var dresses: List<Dress>? = null

    /** The dresses as a user's JSON text carries them. */
    fun setDresses(json: String?) {
        // The TypeToken subclass keeps the List<Dress> element type at runtime for Gson, and a
        // null string leaves dresses null.
        dresses = com.google.gson.Gson().fromJson(json, object : com.google.gson.reflect.TypeToken<List<Dress>>() {}.type)
    }
    var enterRoomAnimID: Int? = null
    var fansCard: String? = null
    /**
     * Kotlin already gives isOwner the JVM setter setOwner, so owner's setter carries another
     * name.
     */
    var isOwner: Int = 0
    var level: Int = 0
    /** 1 when the sender owns the room the message was sent in. */
    @set:JvmName("setOwnerFlag")
    var owner: Int = 0
    var localStatus: Int = 0            // 1[正常] 2[重发中] 3[重发失败]
    var member_using: String? = null
    var nameplate: String? = null
    var societyLevel: Int = 0 // 公会等级
    var societyNameplate: String? = null // 公会牌子
    var status: Int? = null
    var tipCall: String? = null
    var userAvatar: String? = null
    var userAvatarFrame: String? = null // 头像
    var userBDes: String? = null
    var userDes: String? = null
    var userId: Long = 0
    var userIdB: Long = 0
    var userName: String? = null
    var userNameB: String? = null
    var growthLevel: Int = -1
    var enterRoomShipName: String = ""
    var faceUrl: String = ""


    /**
     * Returns the id of the first dress whose type matches, skipping untyped dresses, or null when
     * nothing matches or there is no list.
     */
    fun getDressIdByType(type: Int): Int? {
        dresses?.let {
            for (d in it) {
                d.type?.let { t ->
                    if (t == type) {
                        return d.id
                    }
                }
            }
        }
        return null
    }

    private val dressMap by lazy {
        mutableMapOf<Int, Dress>()
    }

    /**
     * On a miss, copies every dress into dressMap by id (a later duplicate id wins), then returns
     * that dress's url or null.
     */
    fun getDressUrlById(id: Int): String? {
        if (dressMap[id] == null) {
            dresses?.let {
                for (d in it) {
                    dressMap[d.id] = d
                }
            }
        }
        return dressMap[id]?.url
    }
}
