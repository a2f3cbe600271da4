package com.valvavia.sly.android.db

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.http.ResponseItem
import listeners.OnUserQueryListener
import ok.BaseView

/**
 * User profiles for the screens: read from the local profile table, and fetched (through
 * [UserProfileUtil]) when missing or old; answers go to an [OnUserQueryListener].
 */
class UserRepository private constructor() : BaseView {

    /** Listeners waiting for profiles that a request with this repository as its view fetches. */
    private val pendingListeners = mutableListOf<OnUserQueryListener>()

    fun registerListener(listener: OnUserQueryListener) {
        pendingListeners.add(listener)
    }

    /** Drops [listener]; null drops every waiting listener. */
    fun unregisterListener(listener: OnUserQueryListener?) {
        if (listener == null) pendingListeners.clear() else pendingListeners.remove(listener)
    }

    /** Stores the profiles the server sent. */
    fun saveProfiles(item: ResponseItem<List<UserProfile>>?): List<UserProfileEntity> =
        item?.data?.map { saveUserProfile(it) } ?: emptyList()

    /** Stores the fetched profiles and hands them to the waiting listeners. */
    fun onUserProfilesLoaded(response: ResponseItem<MutableList<UserProfile?>?>?) {
        val profiles = response?.data?.filterNotNull()?.map { saveUserProfile(it) } ?: emptyList()
        val listeners = pendingListeners.toList()
        pendingListeners.clear()
        listeners.forEach { it.onResult(profiles) }
    }

    /** The fetch failed: the waiting listeners get an empty list. */
    fun onUserProfilesLoadFailed() {
        val listeners = pendingListeners.toList()
        pendingListeners.clear()
        listeners.forEach { it.onResult(emptyList()) }
    }

    override fun isLoadingEnable(requestCode: Int): Boolean = false

    /** The stored profile of a user, or null. */
    fun getUser(userId: Long?): UserProfileEntity? {
        val id = userId ?: return null
        return UserProfileDbManager.getInstance().queryByUserIdAtLeastVersion(id, STORED_VERSION)
    }

    fun getUser(userId: Int?): UserProfileEntity? = getUser(userId?.toLong())

    fun getUserById(userId: Long?): UserProfileEntity? = getUser(userId)

    fun getUserProfile(userId: Long?): UserProfileEntity? = getUser(userId)

    fun getCachedUser(userId: Long?): UserProfileEntity? = getUser(userId)

    fun queryUser(userId: Long?): UserProfileEntity? = getUser(userId)

    fun getUserInfo(userId: Long?): UserProfileEntity? = getUser(userId)

    /**
     * Loads the profiles of these user ids (stored ones first, the rest from the server) and
     * hands them to [listener]; it may be called twice, first with the stored part.
     */
    fun queryUsers(lstId: List<String>?, listener: OnUserQueryListener?) {
        loadProfiles(lstId, listener, false)
    }

    fun queryUsers(lstId: List<Long>, listener: OnUserQueryListener?, type: Int) =
        queryUsers(lstId.map { it.toString() }, listener)

    fun fetchUsers(lstId: List<String>?, listener: OnUserQueryListener?) = queryUsers(lstId, listener)

    fun loadUsers(lstId: List<String>?, listener: OnUserQueryListener?) = queryUsers(lstId, listener)

    fun syncUsers(lstId: List<String>?, listener: OnUserQueryListener?) = queryUsers(lstId, listener)

    fun queryUserProfiles(lstId: List<String>?, listener: OnUserQueryListener?) = queryUsers(lstId, listener)

    /** Like [queryUsers]; with [forceReload] stored profiles are fetched again. */
    fun loadProfiles(lstId: List<String>?, listener: OnUserQueryListener?, forceReload: Boolean) {
        val ids = lstId?.mapNotNull { it.trim().toLongOrNull() } ?: emptyList()
        UserProfileUtil.instance.loadProfiles(ids, forceReload = forceReload) { profiles ->
            listener?.onResult(profiles)
        }
    }

    fun refreshUserInfo(lstId: List<String>?, listener: OnUserQueryListener?, forceReload: Boolean) =
        loadProfiles(lstId, listener, forceReload)

    /** Stores a profile the server sent with another answer. */
    fun saveUserProfile(profile: UserProfile): UserProfileEntity {
        val profileEntity = UserProfileEntity()
        profileEntity.userid = profile.id
        profileEntity.avatar = profile.avatar ?: ""
        profileEntity.avatarFrame = profile.avatarFrame
        profileEntity.displayName = profile.displayName
        profileEntity.member = profile.member
        profileEntity.nameplate = profile.nameplate
        profileEntity.status = profile.status ?: 0
        profileEntity.gender = profile.gender
        profileEntity.growthLevel = profile.growthLevel
        profileEntity.societyNameplate = profile.societyNameplate
        profileEntity.badge = profile.badge
        profileEntity.medals = profile.medals
        profileEntity.ts = profile.ts
        profileEntity.sessionType = SessionTypeEnum.P2P.value
        profileEntity.profileVersion = STORED_VERSION
        profileEntity.lastUpdateTime = System.currentTimeMillis()
        profileEntity.isValid = true
        UserProfileDbManager.getInstance().saveOrReplaceByVersion(profileEntity)
        return profileEntity
    }

    /** A society as a chat contact: its number as the id, its name and avatar. */
    fun societyToProfile(society: Society): UserProfileEntity {
        val profile = UserProfileEntity()
        profile.userid = society.societyNo.toLongOrNull() ?: 0L
        profile.avatar = society.avatar ?: ""
        profile.displayName = society.name
        profile.nameplate = society.nameplate
        profile.societyLevel = society.level
        profile.sessionType = SessionTypeEnum.Team.value
        profile.profileVersion = STORED_VERSION
        profile.lastUpdateTime = System.currentTimeMillis()
        profile.isValid = true
        return profile
    }

    /** Stores a society as a chat contact and returns it. */
    fun saveSociety(society: Society): UserProfileEntity {
        val profile = societyToProfile(society)
        UserProfileDbManager.getInstance().saveOrReplaceByVersion(profile)
        return profile
    }

    companion object {
        /** Stored rows carry the profile version plus the offset, as [UserProfileUtil] saves them. */
        val STORED_VERSION = ProfileVersion.ALL.version + UserProfileUtil.VERSION_OFFSET

        private val sInstance: UserRepository by lazy { UserRepository() }

        @JvmStatic
        fun getInstance(): UserRepository = sInstance

        fun instance(): UserRepository = sInstance

        fun get(): UserRepository = sInstance

        /** The same repository, named for the profile table it reads. */
        fun profileDao(): UserRepository = sInstance

        @get:JvmName("instanceValue")
        val instance: UserRepository
            get() = sInstance
    }
}
