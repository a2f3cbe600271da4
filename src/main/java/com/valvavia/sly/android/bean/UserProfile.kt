/*
 * Holds a user's profile data and merges newer data into it, reporting whether anything changed.
 * One copyFrom takes a stored database entity and covers only some fields, parsing dresses from a
 * JSON string. The other takes another UserProfile and covers every listed field. Both compute a
 * change flag against the current values first, then overwrite the fields and return the flag.
 * Dress lookups scan the dresses list by type, or use a lazily filled map by id.
 */
package com.valvavia.sly.android.bean

import com.blankj.utilcode.util.GsonUtils
import com.valvavia.sly.android.bean.outfit.Dress
import java.io.Serializable

class UserProfile : Serializable {
    var age: Int? = null
    var avatar: String? = null
    var avatarFrame: String? = null
    var birthday: String? = null
    var bizCard: String? = null
    var constellation: String? = null
    var displayName: String = ""
    var fancs: Int = 0
    var follows: Int = 0
    var gender: Int = 0
    /**
     * -1 is also the value both copyFrom methods assign when the source or its level is null.
     */
    var growthLevel: Int = -1
    var growthValue: Int? = null
    var id: Long = 0
    var intro: String? = null
    var member: String? = null
    var nameplate: String? = null
    var stars: Int = 0
    var valid: Boolean = true
    var status: Int? = null

    @Deprecated("use society")
    var societyNameplate: String? = null
    var society: Society? = null
    var dresses: List<Dress>? = null
    var badge: String? = null
    var medals: Int = 0
    var region: String? = null
    /**
     * 4 is also restored by both copyFrom methods when the source or its version is null.
     */
    var profileVersion: Int = 4
    var ts: Long = 0

    /**
     * Cache from dress id to dress, created on first access and filled only by getDressUrlById.
     */
    private val dressMap: MutableMap<Int?, Dress> by lazy { LinkedHashMap() }

    /* for UserProfileEntity */
    fun copyFrom(user: com.valvavia.sly.android.db.UserProfileEntity?): Boolean {
        // Computed before any assignment below so the comparison sees the old values. A null user
        // counts as changed. Dresses are compared as JSON against the parsed stored string.
        // Any exception while parsing the stored JSON leaves dresses null.
        val parsedDresses: List<Dress>? = try {
            // The TypeToken keeps the generic element type, so the parsed entries are Dress
            // objects.
            GsonUtils.fromJson<List<Dress>>(user?.dresses,
                    object : com.google.gson.reflect.TypeToken<List<Dress>>() {}.type)
        } catch (e: Exception) {
            null
        }
        // Fields this entity does not carry, such as age, fancs, follows, intro and region, are
        // neither compared nor changed.
        val notEqual =
                user == null ||
                        avatar != user.avatar ||
                        avatarFrame != user.avatarFrame ||
                        displayName != user.displayName ||
                        gender != user.gender ||
                        growthLevel != user.growthLevel ||
                        id != user.userid ||
                        member != user.member ||
                        nameplate != user.nameplate ||
                        valid != user.isValid ||
                        gender != user.gender ||
                        status != user.status ||
                        societyNameplate != user.societyNameplate ||
                        society?.level != user.societyLevel ||
                        society?.nameplate != user.societyNameplate ||
                        GsonUtils.toJson(dresses) != GsonUtils.toJson(parsedDresses) ||
                        profileVersion != user.profileVersion ||
                        badge != user.badge ||
                        medals != user.medals ||
                        ts != user.ts

        avatar = user?.avatar
        avatarFrame = user?.avatarFrame
        displayName = user?.displayName ?: ""
        gender = user?.gender ?: 0
        growthLevel = user?.growthLevel ?: -1
        id = user?.userid ?: 0L
        gender = user?.gender ?: 0
        member = user?.member
        nameplate = user?.nameplate
        valid = user?.isValid ?: true
        status = user?.status
        // Society is never created or replaced here; an existing society object receives the
        // entity's nameplate and level, with level 0 when null, while a null society stays null.
        society?.nameplate = user?.societyNameplate
        society?.level = user?.societyLevel ?: 0
        societyNameplate = user?.societyNameplate
        // Replaces the list with the parsed result, so an unparsable stored string leaves dresses
        // null.
        dresses = parsedDresses
        profileVersion = user?.profileVersion ?: 4
        badge = user?.badge
        medals = user?.medals ?: 0
        ts = user?.ts ?: 0

        return notEqual
    }

    /**
     * With a null user every field is reset to its default (empty name, growthLevel -1,
     * profileVersion 4, valid true) and true is returned.
     */
    fun copyFrom(user: UserProfile?): Boolean {
        // Society is compared with its equals method. Dresses are compared through joinToString,
        // which relies on each Dress's toString, and two null lists count as equal.
        val notEqual =
                user == null ||
                        age != user.age ||
                        avatar != user.avatar ||
                        avatarFrame != user.avatarFrame ||
                        birthday != user.birthday ||
                        bizCard != user.bizCard ||
                        constellation != user.constellation ||
                        displayName != user.displayName ||
                        fancs != user.fancs ||
                        follows != user.follows ||
                        gender != user.gender ||
                        growthLevel != user.growthLevel ||
                        growthValue != user.growthValue ||
                        id != user.id ||
                        intro != user.intro ||
                        member != user.member ||
                        nameplate != user.nameplate ||
                        stars != user.stars ||
                        valid != user.valid ||
                        status != user.status ||
                        societyNameplate != user.societyNameplate ||
                        society != user.society ||
                        badge != user.badge ||
                        medals != user.medals ||
                        region != user.region ||
                        dresses?.joinToString(",") != user.dresses?.joinToString(",") ||
                        profileVersion != user.profileVersion ||
                        ts != user.ts

        age = user?.age
        avatar = user?.avatar
        avatarFrame = user?.avatarFrame
        birthday = user?.birthday
        bizCard = user?.bizCard
        constellation = user?.constellation
        displayName = user?.displayName ?: ""
        fancs = user?.fancs ?: 0
        follows = user?.follows ?: 0
        gender = user?.gender ?: 0
        growthLevel = user?.growthLevel ?: -1
        growthValue = user?.growthValue
        id = user?.id ?: 0L
        intro = user?.intro
        member = user?.member
        nameplate = user?.nameplate
        stars = user?.stars ?: 0
        valid = user?.valid ?: true
        status = user?.status
        societyNameplate = user?.societyNameplate
        // Society and dresses are assigned by reference, so this profile and the source share
        // those objects afterwards.
        society = user?.society
        dresses = user?.dresses
        badge = user?.badge
        medals = user?.medals ?: 0
        region = user?.region
        profileVersion = user?.profileVersion ?: 4
        ts = user?.ts ?: 0

        return notEqual
    }

    /**
     * Returns the id of the first dress of the given type in list order, or null when dresses is
     * null or nothing matches.
     */
    fun getDressIdByType(type: Int): Int? {
        dresses?.forEach {
            if (it.type == type) {
                return it.id
            }
        }
        return null
    }

    fun getDressUrlById(id: Int): String? {
        // A miss reloads every dress from the list into the map. With dress ids 3 and 5, the first
        // call for 5 caches both dresses and later calls hit the map. An id not in the list
        // rescans the list on every call. Duplicate ids keep the later dress.
        if (dressMap[id] == null) {
            dresses?.forEach {
                dressMap[it.id] = it
            }
        }
        // The result is null when the id is still absent after the reload.
        return dressMap[id]?.url
    }
}
