/*
 * Loads user profiles from a local database keyed by user id and version, and falls back to a
 * network request for missing or stale entries. Every load stores its callback in an LRU map under
 * a callback key. Cached results and network results both reach the caller through the notify
 * helpers, which invoke the stored callback and then remove it. Converted network profiles are
 * saved to the database, so a later load can be served from there. Requests are skipped without
 * any callback when no token is stored, unless the version is V1.
 */
package com.valvavia.sly.android.db

import android.text.TextUtils
import androidx.collection.LruCache
import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.valvavia.sly.android.bean.User
import com.valvavia.sly.android.bean.UserProfileBean
import com.valvavia.sly.android.bean.outfit.Dress
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.addCommonParamsOptionalToken
import java.util.UUID
import java.util.concurrent.TimeUnit
import ok.BaseView
import ok.HttpClient

class UserProfileUtil private constructor() : RequestListener {
    companion object {
        val instance: UserProfileUtil
            get() = SingletonHolder.instance

        @JvmName("instanceOf")
        fun getInstance(): UserProfileUtil = instance

        /**
         * Caps both callback maps at 100 pending entries and caps one network batch at 100 ids.
         */
        const val MAX_BATCH_SIZE = 100
        /**
         * Added to version.version to form the version stored in and queried from the database;
         * for example, a version value of 2 maps to 6.
         */
        const val VERSION_OFFSET = 4
    }

    private object SingletonHolder {
        val instance = UserProfileUtil()
    }

    /**
     * Once more than 100 keys are pending, the least recently used callback is evicted and is
     * never called.
     */
    private val mSingleCallbacks: LruCache<String, (UserProfileEntity) -> Unit> by lazy {
        LruCache(MAX_BATCH_SIZE)
    }

    private val mMultiCallbacks: LruCache<String, (List<UserProfileEntity>) -> Unit> by lazy {
        LruCache(MAX_BATCH_SIZE)
    }


    /**
     * Builds an entity from a User without saving it; isValid is always true, and a missing
     * member_info gives an empty member string.
     */
    fun convertUser(user: User): UserProfileEntity {
        val profile = UserProfileEntity()
        profile.userid = user.uid
        profile.avatar = user.avatar
        profile.avatarFrame = user.avatar_frame
        profile.displayName = user.display_name
        profile.status = user.status
        profile.isValid = true
        profile.member = user.member_info?.using ?: ""
        profile.nameplate = user.nameplate
        profile.gender = user.gender
        profile.societyNameplate = user.society?.nameplate
        // -1 marks a user with no society.
        profile.societyLevel = user.society?.level ?: -1
        profile.growthLevel = user.growth_level
        profile.dresses = GsonUtils.fromJson(user.dresses, object : TypeToken<List<Dress>>() {}.type)
        profile.lastUpdateTime = System.currentTimeMillis()
        profile.badge=user.badge
        return profile
    }

    /**
     * Fills every profile field, including fans and medal data, and saves the entity to the
     * database as a side effect.
     */
    private fun convertProfile(userProfile: UserProfileBean, version: ProfileVersion): UserProfileEntity {
        val profile = UserProfileEntity()
        profile.userid = userProfile.id
        profile.avatar = userProfile.avatar
        profile.avatarFrame = userProfile.avatar_frame
        profile.displayName = userProfile.display_name
        profile.status = userProfile.status
        profile.isValid = userProfile.valid
        profile.member = userProfile.member_using
        profile.nameplate = userProfile.nameplate
        profile.gender = userProfile.gender
        profile.societyNameplate = userProfile.society?.nameplate
        profile.societyLevel = userProfile.society?.level ?: -1
        profile.growthLevel = userProfile.growth_level
        profile.dresses = GsonUtils.fromJson(userProfile.dresses, object : TypeToken<List<Dress>>() {}.type)
        profile.lastUpdateTime = System.currentTimeMillis()
        profile.fansCard = userProfile.fans_group?.fans_card ?: ""
        profile.fansLevel = userProfile.fans_group?.fans_level ?: 0
        profile.badge = userProfile.badge
        profile.medals = userProfile.medals
        profile.ts = userProfile.ts
        profile.profileVersion = version.version + VERSION_OFFSET
        UserProfileDbManager.getInstance().saveOrReplaceByVersion(profile)
        return profile
    }

    /**
     * With ts 0, a cached profile is used if it has not expired; with a nonzero ts, it is used if
     * its ts is at least the requested one, however old it is. forceReload skips the cache in both
     * cases.
     */
    fun loadProfile(
        userId: Long, ts: Long = 0L,
        callbackKey: String = generateCallbackKey(),
        forceReload: Boolean = false,
        version: ProfileVersion = ProfileVersion.ALL,
        callback: (UserProfileEntity?) -> Unit
    ) {
        // Registered before the cache check so that notifySingleCallback can find it under the
        // same key.
        mSingleCallbacks.put(callbackKey, callback)

        //加载数据库资料
        val profile =
            UserProfileDbManager.getInstance().queryByUserIdAndVersion(userId, version.version + VERSION_OFFSET)
        // For example, with ts 500 and a cached ts of 600, the cached profile is returned and no
        // request is sent.
        if (ts == 0L) {
            if (profile != null && !isExpired(profile.lastUpdateTime) && !forceReload) {
                //并非强制加载,未过期, 通知缓存资料
                notifySingleCallback(callbackKey, profile)
                return
            }
        } else {
            if (profile != null && profile.ts >= ts && !forceReload) {
                //并非强制加载, 时间戳有效, 通知缓存资料
                notifySingleCallback(callbackKey, profile)
                return
            }
        }

        // Returning here leaves the callback stored and uncalled until it is evicted or its key is
        // reused.
        if (version != ProfileVersion.V1) {
            //无法获取token，不请求
            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                return
            }
        }


        //请求剩余的profile
        requestProfiles(this, userId.toString(), callbackKey, version = version)
    }


    /**
     * The callback can run twice: once with the cached subset and again with the fetched profiles.
     */
    fun loadProfiles(
        userIds: List<Long>,
        callbackKey: String = generateCallbackKey(),
        forceReload: Boolean = false,
        version: ProfileVersion = ProfileVersion.ALL,
        callback: (List<UserProfileEntity>) -> Unit
    ) {
        // Reusing an existing callbackKey replaces the callback already pending under it.
        mMultiCallbacks.put(callbackKey, callback)

        val cacheProfiles: MutableList<UserProfileEntity> = mutableListOf()
        val needRequestSet: MutableList<String> = mutableListOf()

        //加载数据库资料
        userIds.forEach {
            val profile = UserProfileDbManager.getInstance().queryByUserIdAndVersion(it, version.version + VERSION_OFFSET)
            if (profile != null
                && !isExpired(profile.lastUpdateTime)
                && !forceReload
            ) {
                //profile不为空，未过期, 添加对应profile
                cacheProfiles.add(profile)
            } else {
                //添加需要请求的userId
                needRequestSet.add(it.toString())
            }
        }


        // notifyMultiCallbacks removes the key, so the callback is put back when more profiles
        // must still be fetched.
        if (cacheProfiles.isNotEmpty()) {
            //有数据库资料
            notifyMultiCallbacks(callbackKey, cacheProfiles)
            if (needRequestSet.isNotEmpty()) {
                //有数据库资料，有需要请求的资料，缓存callback，等待网络请求返回
                mMultiCallbacks.put(callbackKey, callback)
            }
        }

        //请求剩余的profile
        if (needRequestSet.size > MAX_BATCH_SIZE) {
            // Only the first 100 stale ids are requested; for example, 130 stale ids leave 30
            // unrequested and not reported to the callback.
            needRequestSet.subList(MAX_BATCH_SIZE, needRequestSet.size).clear()
        }

        // If every id came from cache, the callback has already run and no request is made.
        if (needRequestSet.isEmpty()) {
            return
        }
        if (version != ProfileVersion.V1) {
            //无法获取token，不请求
            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                return
            }
        }

        // ids are sent as one comma-separated string, and isList true routes the response to the
        // multi callbacks.
        requestProfiles(this, needRequestSet.joinToString(","), callbackKey, true, version = version)
    }


    /**
     * Same flow as loadProfiles, but each pair carries its own timestamp, which selects expiry
     * checking (0) or ts comparison (nonzero) per user.
     */
    fun loadProfilesByUpdateTime(
        userIdUpdateTimes: List<Pair<Long, Long>>,
        callbackKey: String = generateCallbackKey(),
        forceReload: Boolean = false,
        version: ProfileVersion = ProfileVersion.ALL,
        callback: (List<UserProfileEntity>?) -> Unit
    ) {
        mMultiCallbacks.put(callbackKey, callback)

        val cacheProfiles: MutableList<UserProfileEntity> = mutableListOf()
        val needRequestSet: MutableList<String> = mutableListOf()

        //加载数据库资料
        userIdUpdateTimes.forEach { pair ->
            val userId = pair.first
            val updateTime = pair.second
            val profile = UserProfileDbManager.getInstance().queryByUserIdAndVersion(userId, version.version + VERSION_OFFSET)
            if (updateTime == 0L) {
                if (profile != null && !isExpired(profile.lastUpdateTime) && !forceReload) {
                    //并非强制加载,未过期, 通知缓存资料
                    cacheProfiles.add(profile)
                } else {
                    needRequestSet.add(userId.toString())
                }
            } else {
                // A nonzero updateTime ignores lastUpdateTime, so an old entry is still served if
                // its ts is new enough.
                if (profile != null && profile.ts >= updateTime && !forceReload) {
                    //并非强制加载, 时间戳有效, 通知缓存资料
                    cacheProfiles.add(profile)
                } else {
                    needRequestSet.add(userId.toString())
                }
            }
        }

        if (cacheProfiles.isNotEmpty()) {
            //有数据库资料
            notifyMultiCallbacks(callbackKey, cacheProfiles)
            if (needRequestSet.isNotEmpty()) {
                //有数据库资料，有需要请求的资料，缓存callback，等待网络请求返回
                mMultiCallbacks.put(callbackKey, callback)
            }
        }

        if (needRequestSet.size > MAX_BATCH_SIZE) {
            needRequestSet.subList(MAX_BATCH_SIZE, needRequestSet.size).clear()
        }
        if (needRequestSet.isEmpty()) {
            return
        }

        if (version != ProfileVersion.V1) {
            //无法获取token，不请求
            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                return
            }
        }
        // As in loadProfiles, at most 100 ids go out, and the callback is called again only if the
        // response contains profiles.
        requestProfiles(this, needRequestSet.joinToString(","), callbackKey, true, version = version)
    }

    /**
     * Invoking and then removing makes each stored callback fire at most once per registration.
     */
    private fun notifyMultiCallbacks(callbackKey: String, cacheProfiles: List<UserProfileEntity>) {
        mMultiCallbacks[callbackKey]?.invoke(cacheProfiles)
        mMultiCallbacks.remove(callbackKey)
    }

    private fun notifySingleCallback(callbackKey: String, profile: UserProfileEntity) {
        mSingleCallbacks[callbackKey]?.invoke(profile)
        mSingleCallbacks.remove(callbackKey)
    }

    /**
     * 请求 id 对应的 profile 更新数据库、存缓存
     */
    private fun requestProfiles(
        listener: BaseView, ids: String, callbackKey: String = generateCallbackKey(),
        isList: Boolean = false, version: ProfileVersion = ProfileVersion.ALL, page: Int = 0
    ) {
        // Common parameters are added by addCommonParamsOptionalToken; the token is included only
        // when checkToken is true.
        val params = HashMap<String, String>()
        params["user_ids"] = ids
        var url = "/api/v3/user/other/profiles"
        // ALL uses the base path; any other version appends /v plus its number, for example /v2
        // for a version value of 2.
        if (version != ProfileVersion.ALL) {
            url += "/v${version.version}"  //指定版本时使用带版本号的接口
        }
        val checkToken = version != ProfileVersion.V1
        HttpClient.request(
            ApiRequests.getWebUrl(url),
            params.addCommonParamsOptionalToken(checkToken),
            object : ResponseCallback<ResponseItem<List<UserProfileBean>>>(listener, page) {
                override fun onSuccess(
                    responseItem: ResponseItem<List<UserProfileBean>>?,
                    view: BaseView?
                ) {
                    // Every returned bean is converted, and so saved to the database, before any
                    // callback runs.
                    if (isList) {
                        val profiles: MutableList<UserProfileEntity> = mutableListOf()
                        responseItem?.data?.forEach {
                            profiles.add(convertProfile(it, version))
                        }
                        // An empty or missing response leaves the multi callback pending.
                        if (profiles.isNotEmpty()) {
                            notifyMultiCallbacks(callbackKey, profiles)
                        }
                    } else {
                        // Only the first profile reaches the single callback, because
                        // notifySingleCallback removes the key; later profiles are only saved.
                        responseItem?.data?.forEach {
                            notifySingleCallback(callbackKey, convertProfile(it, version))
                        }
                    }
                }
            })
    }

    /**
     * By default the timeout is read in seconds; for example, 300 gives a limit of 300000 ms, and
     * an entry updated 300001 ms ago counts as expired.
     */
    private fun isExpired(lastUpdateTime: Long, timeOut: Long = SharedPreferenceUtil.getUserInfoTimeOut(), timeOutUnit: TimeUnit = TimeUnit.SECONDS): Boolean {
        return System.currentTimeMillis() - lastUpdateTime > timeOutUnit.toMillis(timeOut)
    }

    /**
     * A random key gives each call its own slot unless the caller passes a shared key.
     */
    private fun generateCallbackKey() = UUID.randomUUID().toString()
}
