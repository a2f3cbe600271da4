/*
 * Keeps the app's small persisted settings in one SPUtils store named by SP_NAME. Each setting is
 * a string key constant paired with a getter and, for most, a setter: the getter supplies a
 * default when the key is absent, and the setter overwrites the stored value. Every read and write
 * goes through the single lazily created spUtil. Several keys are built at call time by appending
 * an IM account, the current user's uid, or a game, ad or society number, which splits one setting
 * into separate per-owner entries. A few Kotlin properties wrap existing getters under renamed JVM
 * accessors, and setMemberPrivilege also calls into AppUtil after writing.
 */
package com.valvavia.sly.android.util

import android.text.TextUtils

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.netease.nimlib.sdk.auth.LoginInfo

import kotlin.LazyThreadSafetyMode

import org.json.JSONObject

/**
 * As a Kotlin object this is one process-wide instance, so every caller shares the same spUtil and
 * the same key constants.
 */
object SharedPreferenceUtil {

    /**
     * Every accessor below reads and writes the store with this name. Changing it would point them
     * all at a different, empty store, and every getter would then return its default.
     */
    const val SP_NAME = "valvavia-sly"

    /**
     * Created on first access only. SYNCHRONIZED makes concurrent first callers wait on one lock,
     * so getInstance runs once and all accessors share the result.
     */
    val spUtil: SPUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        SPUtils.getInstance(SP_NAME)
    }

    /**
     * 用户信息
     */
    const val USER = "user"

    fun setUser(value: String) {
        spUtil.put(USER, value)
    }

    /**
     * Returns "" when nothing has been stored, so an unset user reads the same as one saved as an
     * empty string.
     */
    fun getUser(): String {
        return spUtil.getString(USER, "")
    }

    /**
     * token
     */
    const val TOKEN = "token"

    /**
     * The token property's setter also ends up here, so both ways of writing the token share one
     * key.
     */
    fun setToken(value: String) {
        spUtil.put(TOKEN, value)
    }

    fun getToken(): String {
        return spUtil.getString(TOKEN, "")
    }

    /**
     * The search shows the "apply for a game" entry while it finds at most this many games.
     */
    const val RECOMMEND_THRESHOLD = "recommend_threshold"

    /**
     * Returns 0 while the key is absent.
     */
    fun getRecommendThreshold(): Int = spUtil.getInt(RECOMMEND_THRESHOLD, 0)

    /** Kotlin callers read the token as a property. */
    var token: String
        /**
         * The JVM names are changed because a property named token would otherwise compile to
         * getToken() and setToken(String). Those are the same signatures as the functions above,
         * and the compiler rejects the clash. Both accessors only delegate to those functions.
         */
        @JvmName("tokenValue") get() = getToken()
        @JvmName("tokenAssign") set(value) = setToken(value)

    /**
     * notifyList
     */
    const val NEW_MESSAGE_NOTIFY = "new_message_notify"

    /**
     * The key depends on the IM login kept in the in-memory cache under "nim_login_account". With
     * account "abc" the key is "new_message_notifyabc", with no separator. With no cached login,
     * or an empty account, it is the bare "new_message_notify". A value read while logged out
     * therefore comes from a different entry than one read while logged in.
     */
    fun getNewMessageNotify(): String {
        val loginInfo = CacheMemoryStaticUtils.get<LoginInfo>("nim_login_account")
        return if (loginInfo != null && !TextUtils.isEmpty(loginInfo.account)) {
            spUtil.getString(NEW_MESSAGE_NOTIFY + loginInfo.account, "")
        } else {
            spUtil.getString(NEW_MESSAGE_NOTIFY, "")
        }
    }

    /**
     * Builds the key the same way as getNewMessageNotify, so a write and a later read only meet
     * when the cached login is the same both times.
     */
    fun setNewMessageNotify(value: String) {
        val loginInfo = CacheMemoryStaticUtils.get<LoginInfo?>("nim_login_account")
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.account)) {
            spUtil.put(NEW_MESSAGE_NOTIFY + loginInfo.account, value)
        } else {
            spUtil.put(NEW_MESSAGE_NOTIFY, value)
        }
    }

    /**
     * 广告悬浮按钮
     */
    const val FLOAT_AD = "float_ad"

    fun getFloatAd(): String {
        return spUtil.getString(FLOAT_AD, "")
    }

    fun setFloatAd(value: String) {
        spUtil.put(FLOAT_AD, value)
    }

    /**
     * 启动页广告
     */
    const val SPLASH_AD = "splash_ad"

    fun getSplashAd(): String {
        return spUtil.getString(SPLASH_AD, "")
    }

    fun setSplashAd(value: String) {
        spUtil.put(SPLASH_AD, value)
    }

    /**
     * 启动页广告点击状态
     */
    const val SPLASH_AD_CLICK = "splash_ad_click"

    /**
     * Defaults to false, so the flag only reads true after setSplashAdClick(true) has been stored.
     */
    fun isSplashAdClick(): Boolean {
        return spUtil.getBoolean(SPLASH_AD_CLICK, false)
    }

    fun setSplashAdClick(value: Boolean) {
        spUtil.put(SPLASH_AD_CLICK, value)
    }

    /**
     * 某个广告图片的展示时间
     */
    fun getShowAdImageTime(adId: Int): Long {
        // Each ad gets its own key, with an underscore before the id: adId 7 gives
        // "show_ad_image_time_7". The getter returns 0 when no time has been stored for that ad.
        return spUtil.getLong(SHOW_AD_IMAGE_TIME + "_" + adId, 0)

    }

    /**
     * Declared after its first use. As a const val its value is inlined at compile time, so the
     * order has no effect.
     */
    const val SHOW_AD_IMAGE_TIME = "show_ad_image_time"

    fun setShowAdImageTime(adId: Int, value: Long) {
        spUtil.put(SHOW_AD_IMAGE_TIME + "_" + adId, value)
    }

    /**
     * 悬浮广告关闭时间
     */
    const val CLOSE_AD_FLOAT_TIME_1 = "close_ad_float_time_1"

    fun getFloatAdClosedRoomId(): String {
        return spUtil.getString(CLOSE_AD_FLOAT_TIME_1, "")
    }

    fun setFloatAdClosedRoomId(value: String) {
        spUtil.put(CLOSE_AD_FLOAT_TIME_1, value)
    }

    /**
     * H5弹窗广告关闭时间
     */
    const val CLOSE_H5_AD_FLOAT_TIME = "close_h5_ad_float_time"

    fun getCloseH5AdFloatTime(): Long {
        return spUtil.getLong(CLOSE_H5_AD_FLOAT_TIME, 0)
    }

    fun setCloseH5AdFloatTime(value: Long) {
        spUtil.put(CLOSE_H5_AD_FLOAT_TIME, value)
    }

    /**
     * 首页活动弹窗
     */
    const val AUTH_POPUP_SHOWN = "auth_popup_shown"

    /** The real-name popup for a queued game is shown once; this tells whether it was. */
    fun hasShownAuthPopup(): Boolean = spUtil.getBoolean(AUTH_POPUP_SHOWN, false)

    /**
     * Pairs with hasShownAuthPopup, which reads false until true is stored here.
     */
    fun setAuthPopupShown(value: Boolean) {
        spUtil.put(AUTH_POPUP_SHOWN, value)
    }

    const val APP_HOME_DIALOG = "app_home_dialog"

    fun getAppHomeDialog(): String {
        return spUtil.getString(APP_HOME_DIALOG, "")
    }

    fun setAppHomeDialog(value: String) {
        spUtil.put(APP_HOME_DIALOG, value)
    }

    /**
     * 首页活动弹窗标签
     */
    const val APP_HOME_DIALOG_TAG = "app_home_dialog_tag"

    fun getAppHomeDialogTag(): String {
        return spUtil.getString(APP_HOME_DIALOG_TAG, "")
    }

    fun setAppHomeDialogTag(value: String) {
        spUtil.put(APP_HOME_DIALOG_TAG, value)
    }

    /**
     * 加入QQ群信息
     */
    const val JOIN_QQ_GROUP = "join_qq_group"

    fun getJoinQqGroup(): String {
        // The default is JSONObject().toString(), which is "{}". A caller can therefore parse the
        // result as a JSON object even before anything has been saved.
        return spUtil.getString(JOIN_QQ_GROUP, JSONObject().toString())
    }

    fun setJoinQqGroup(value: String) {
        spUtil.put(JOIN_QQ_GROUP, value)
    }

    /**
     * 游戏主页推荐广告语
     */
    const val YOODO_RECOMMEND_DES = "yoodo_recommend_des"

    fun getYoodoRecommendDes(): String {
        return spUtil.getString(YOODO_RECOMMEND_DES, "")
    }

    fun setYoodoRecommendDes(value: String) {
        spUtil.put(YOODO_RECOMMEND_DES, value)
    }

    /**
     * 最少游戏数量
     */
    const val MIN_NUM_OF_GAMES = "min_num_of_games"

    fun getMinNumOfGames(): Int {
        return spUtil.getInt(MIN_NUM_OF_GAMES, 0)
    }

    fun setMinNumOfGames(value: Int) {
        spUtil.put(MIN_NUM_OF_GAMES, value)
    }

    /**
     * DSSP_OAID
     */
    const val DSSP_OAID = "dssp_oaid"

    fun getDsspOaid(): String {
        return spUtil.getString(DSSP_OAID, "")
    }

    fun setDsspOaid(value: String) {
        spUtil.put(DSSP_OAID, value)
    }

    /**
     * DSSP_UUID
     */
    const val DSSP_UUID = "dssp_uuid"

    fun getDsspUuid(): String {
        return spUtil.getString(DSSP_UUID, "")
    }

    fun setDsspUuid(value: String) {
        spUtil.put(DSSP_UUID, value)
    }

    /**
     * H5版本名称
     */
    const val H5_VERSION_NAME = "h5_version_name"

    fun getH5VersionName(): String {
        return spUtil.getString(H5_VERSION_NAME, "")
    }

    fun setH5VersionName(value: String) {
        spUtil.put(H5_VERSION_NAME, value)
    }

    /**
     * 默认公会头像
     */
    const val DEFAULT_SOCIETY_AVATAR = "default_society_avatar"

    fun getDefaultSocietyAvatar(): String {
        return spUtil.getString(DEFAULT_SOCIETY_AVATAR, "")
    }

    fun setDefaultSocietyAvatar(value: String) {
        spUtil.put(DEFAULT_SOCIETY_AVATAR, value)
    }

    /**
     * 游戏类型是否已经弹过 Beta 弹窗
     */
    const val HAS_SHOW_BETA_DIALOG_PREFIX = "has_show_beta_dialog_"

    /**
     * The key is the prefix followed by the number: key 3 gives "has_show_beta_dialog_3". Each
     * value has its own flag, which reads false until set.
     */
    fun isHasShowBetaDialog(key: Long): Boolean {
        return spUtil.getBoolean(HAS_SHOW_BETA_DIALOG_PREFIX + key, false)
    }

    fun setHasShowBetaDialog(key: Long, value: Boolean) {
        spUtil.put(HAS_SHOW_BETA_DIALOG_PREFIX + key, value)
    }

    /**
     * 公会等级：按 uid 与公会号保存 "等级,时间"
     */
    const val SOCIETY_LEVEL_PREFIX = "society_level_"

    /**
     * The key is "society_level_<uid>_<societyNo>". Returns the raw "grade,time" text written by
     * setSocietyLevel, or "" when absent, so splitting on the comma is left to the caller.
     */
    fun getSocietyLevel(uid: String, societyNo: String): String {
        return spUtil.getString(SOCIETY_LEVEL_PREFIX + uid + "_" + societyNo, "")
    }

    fun setSocietyLevel(uid: String, societyNo: String, grade: Int, time: Long) {
        // Grade 5 and time 1234 are stored as "5,1234". Because the two numbers are joined into
        // text, getSocietyLevel returns a string, not numbers.
        spUtil.put(SOCIETY_LEVEL_PREFIX + uid + "_" + societyNo, "$grade,$time")
    }

    /**
     *  公会公告 IM消息 自定义通知作为唯一标识
     */
    const val SOCIETY_NOTICE_PREFIX = "society_notice_"

    /**
     * Adds type as a third key part, so the same uid and society keep a separate entry per type.
     * The stored value is the time as decimal text, and "" when absent.
     */
    fun getSocietyNotice(uid: String, societyNo: String, type: String): String {
        return spUtil.getString(SOCIETY_NOTICE_PREFIX + uid + "_" + societyNo + "_" + type, "")
    }

    fun setSocietyNotice(uid: String, societyNo: String, type: String, time: Long) {
        spUtil.put(
            SOCIETY_NOTICE_PREFIX + uid + "_" + societyNo + "_" + type,
            time.toString()
        )
    }

    /**
     * 进出房间动画
     */
    const val ENTER_ROOM_ANIM = "enter_room_anim"

    fun getEnterRoomAnim(): Int {
        return spUtil.getInt(ENTER_ROOM_ANIM, 0)
    }

    fun setEnterRoomAnim(value: Int) {
        spUtil.put(ENTER_ROOM_ANIM, value)
    }

    /**
     * 音效入口
     */
    const val AUDIO_EFFECT_ENTRANCE = "audio_effect_entrance"

    fun getIsAudioEffectEntrance(): Boolean {
        // Unlike most flags here, this defaults to true, so the entrance reads as enabled until
        // false is stored.
        return spUtil.getBoolean(AUDIO_EFFECT_ENTRANCE, true)
    }

    fun setAudioEffectEntrance(value: Boolean) {
        spUtil.put(AUDIO_EFFECT_ENTRANCE, value)
    }

    /**
     * 我的公会
     */
    const val MY_SOCIETY = "my_society"

    fun getIsMySociety(): Boolean {
        return spUtil.getBoolean(MY_SOCIETY, false)
    }

    fun setMySociety(value: Boolean) {
        spUtil.put(MY_SOCIETY, value)
    }

    /**
     * 用户信息过期时间
     */
    const val USER_INFO_TIME_OUT = "userInfoTimeOut"

    fun getUserInfoTimeOut(): Long {
        //默认 一天时间
        return spUtil.getLong(USER_INFO_TIME_OUT, 60 * 60 * 24)
    }

    fun setUserInfoTimeOut(value: Long) {
        spUtil.put(USER_INFO_TIME_OUT, value)
    }

    /**
     * 游戏引导
     */
    const val IS_FIRST_SHOW_GAME_NOVICE_GUIDE_V2 = "is_first_show_game_novice_guide_v2"

    /**
     * Defaults to true, so a fresh store reports a first show until false is saved. Every isFirst
     * flag below defaults to true in the same way.
     */
    fun isFirstShowGameNoviceGuideV2(): Boolean {
        return spUtil.getBoolean(IS_FIRST_SHOW_GAME_NOVICE_GUIDE_V2, true)
    }

    fun setFirstShowGameNoviceGuideV2(value: Boolean) {
        spUtil.put(IS_FIRST_SHOW_GAME_NOVICE_GUIDE_V2, value)
    }

    /**
     * 账号设置引导
     */
    const val ACCOUNT_PUBLIC = "account_public"

    fun getAccountPublic(): String {
        return spUtil.getString(ACCOUNT_PUBLIC, "")
    }

    fun setAccountPublic(value: String) {
        spUtil.put(ACCOUNT_PUBLIC, value)
    }

    /**
     * 第一次绑定 Steam 账号
     */
    const val IS_FIRST_BIND_STEAM_ACCOUNT = "is_first_bind_steam_account"

    /**
     * The key ends in "_" plus the current user's uid, giving each account its own flag. With no
     * current user, user?.uid is null and the string concatenation writes "null", so the key
     * becomes "is_first_bind_steam_account_null" and all signed-out calls share it.
     */
    fun isFirstBindSteamAccount(): Boolean {
        val user = AppUtil.currentUser
        return spUtil.getBoolean(IS_FIRST_BIND_STEAM_ACCOUNT + "_" + user?.uid, true)
    }

    /**
     * Resolves the uid again on each call. Call it while the same user is current as for
     * isFirstBindSteamAccount, or the write lands under a different uid's key.
     */
    fun setFirstBindSteamAccount(value: Boolean) {
        val user = AppUtil.currentUser
        spUtil.put(IS_FIRST_BIND_STEAM_ACCOUNT + "_" + user?.uid, value)
    }

    /**
     * 是否第一次加号助手
     */
    const val IS_FIRST_ADD_NUMBER_ASSISTANT = "is_first_add_number_assistant"

    /**
     * Uses the same per-uid key scheme as isFirstBindSteamAccount, including the "_null" suffix
     * when no user is current.
     */
    fun isFirstAddNumberAssistant(): Boolean {
        val user = AppUtil.currentUser
        return spUtil.getBoolean(IS_FIRST_ADD_NUMBER_ASSISTANT + "_" + user?.uid, true)
    }

    fun setFirstAddNumberAssistant(value: Boolean) {
        val user = AppUtil.currentUser
        spUtil.put(IS_FIRST_ADD_NUMBER_ASSISTANT + "_" + user?.uid, value)
    }

    /**
     * 助手引导
     */
    const val IS_FIRST_ASSISTANT_NOVICE_GUIDE = "is_first_assistant_novice_guide"

    /**
     * Unlike the account-scoped flags above, this key has no uid, so one answer covers every
     * account in this store.
     */
    fun isFirstAssistantNoviceGuide(): Boolean {
        return spUtil.getBoolean(IS_FIRST_ASSISTANT_NOVICE_GUIDE, true)
    }

    fun setFirstAssistantNoviceGuide(value: Boolean) {
        spUtil.put(IS_FIRST_ASSISTANT_NOVICE_GUIDE, value)
    }

    /**
     * 手机游戏引导
     */
    const val IS_FIRST_SHOW_PHONE_GAME_NOVICE_GUIDE_V2 =
        "is_first_show_phone_game_novice_guide_v2"

    fun isFirstShowPhoneGameNoviceGuideV2(): Boolean {
        return spUtil.getBoolean(IS_FIRST_SHOW_PHONE_GAME_NOVICE_GUIDE_V2, true)
    }

    fun setFirstShowPhoneGameNoviceGuideV2(value: Boolean) {
        spUtil.put(IS_FIRST_SHOW_PHONE_GAME_NOVICE_GUIDE_V2, value)
    }

    /**
     * 游戏设置引导
     */
    const val IS_FIRST_SHOW_GAME_SETTING_NOVICE_GUIDE =
        "is_first_show_game_setting_novice_guide"

    fun isFirstShowGameSettingNoviceGuide(): Boolean {
        return spUtil.getBoolean(IS_FIRST_SHOW_GAME_SETTING_NOVICE_GUIDE, true)
    }

    fun setFirstShowGameSettingNoviceGuide(value: Boolean) {
        spUtil.put(IS_FIRST_SHOW_GAME_SETTING_NOVICE_GUIDE, value)
    }

    /**
     * 是否第一次进入APP
     */
    const val IS_FIRST_ENTRY_APP = "is_first_entry_app"

    fun isFirstEntryApp(): Boolean {
        return spUtil.getBoolean(IS_FIRST_ENTRY_APP, true)
    }

    fun setFirstEntryApp(value: Boolean) {
        spUtil.put(IS_FIRST_ENTRY_APP, value)
    }

    /**
     * H5缓存开关
     */
    const val H5_CACHE_USE = "h5_cache_use"

    fun getH5CacheUse(): Int {
        return spUtil.getInt(H5_CACHE_USE, 0)
    }

    fun setH5CacheUse(value: Int) {
        spUtil.put(H5_CACHE_USE, value)
    }

    /**
     * 是否第一次进入网络监控页面
     */
    const val IS_FIRST_ENTRY_NETWORK_MONITOR = "is_first_entry_network_monitor"

    fun isFirstEntryNetworkMonitor(): Boolean {
        return spUtil.getBoolean(IS_FIRST_ENTRY_NETWORK_MONITOR, true)
    }

    fun setFirstEntryNetworkMonitor(value: Boolean) {
        spUtil.put(IS_FIRST_ENTRY_NETWORK_MONITOR, value)
    }

    /**
     * 第三方市场信息
     */
    const val THIRD_MARKET_CONFIG = "third_market_config"

    fun getThirdMarketConfig(): String {
        return spUtil.getString(THIRD_MARKET_CONFIG, "")
    }

    fun setThirdMarketConfig(value: String) {
        spUtil.put(THIRD_MARKET_CONFIG, value)
    }

    /**
     * The JVM getter is renamed because a property named thirdMarketConfig would otherwise
     * generate getThirdMarketConfig(), clashing with the function above. It returns the same
     * stored string.
     */
    val thirdMarketConfig: String @JvmName("thirdMarketConfigValue") get() = getThirdMarketConfig()

    /**
     * 登录后无三方token时携带的token
     */
    const val THIRD_LOGIN_TOKEN = "third_login_token"

    fun getThirdLoginToken(): String {
        return spUtil.getString(THIRD_LOGIN_TOKEN, "")
    }

    fun setThirdLoginToken(value: String) {
        spUtil.put(THIRD_LOGIN_TOKEN, value)
    }

    /**
     * 群发通知->有哪些群，已经加载过。
     */
    const val IS_LOAD_REMARK_LIST = "is_load_remark_list"

    /**
     * Reads false until set, unlike the first-time flags, which default to true.
     */
    fun isLoadRemarkList(): Boolean {
        return spUtil.getBoolean(IS_LOAD_REMARK_LIST, false)
    }

    fun setLoadRemarkList(value: Boolean) {
        spUtil.put(IS_LOAD_REMARK_LIST, value)
    }

    /**
     * 公会招新引导展示
     */
    const val IS_FIRST_SOCIETY_RECRUITS_GUIDE = "is_first_society_recruits_guide"

    fun isFirstSocietyRecruitsGuide(): Boolean {
        return spUtil.getBoolean(IS_FIRST_SOCIETY_RECRUITS_GUIDE, true)
    }

    fun setFirstSocietyRecruitsGuide(value: Boolean) {
        spUtil.put(IS_FIRST_SOCIETY_RECRUITS_GUIDE, value)
    }

    /**
     * 房间悬浮，新版引导展示
     */
    const val IS_FIRST_FLOAT_BALL_NEW = "is_first_float_ball_new"

    fun isFirstFloatBallNew(): Boolean {
        return spUtil.getBoolean(IS_FIRST_FLOAT_BALL_NEW, true)
    }

    fun setFirstFloatBallNew(value: Boolean) {
        spUtil.put(IS_FIRST_FLOAT_BALL_NEW, value)
    }

    /**
     * 摇杆引导展示
     */
    const val IS_FIRST_SHOW_ROCKER_NOVICE_GUIDE = "is_first_show_rocker_novice_guide"

    fun isFirstShowRockerNoviceGuide(): Boolean {
        return spUtil.getBoolean(IS_FIRST_SHOW_ROCKER_NOVICE_GUIDE, true)
    }

    fun setFirstShowRockerNoviceGuide(value: Boolean) {
        spUtil.put(IS_FIRST_SHOW_ROCKER_NOVICE_GUIDE, value)
    }

    /**
     * 首次创建房间引导
     */
    const val IS_FIRST_CREATE_ROOM_GUIDE = "is_first_create_room_guide"

    fun isFirstCreateRoomGuide(): Boolean {
        return spUtil.getBoolean(IS_FIRST_CREATE_ROOM_GUIDE, true)
    }

    fun setFirstCreateRoomGuide(value: Boolean) {
        spUtil.put(IS_FIRST_CREATE_ROOM_GUIDE, value)
    }

    /**
     * 隐私协议key
     */
    const val PRIVACY_CURRENT_VERSION_ALERT = "privacy_current_version_alert"

    fun getPrivacyCurrentVersionAlert(): String {
        // Defaults to "0" rather than "", so a caller reading before any save gets "0" instead of
        // an empty string.
        return spUtil.getString(PRIVACY_CURRENT_VERSION_ALERT, "0")
    }

    fun setPrivacyCurrentVersionAlert(value: String) {
        spUtil.put(PRIVACY_CURRENT_VERSION_ALERT, value)
    }

    /**
     * 首次房间PK引导
     */
    const val IS_FIRST_ROOM_PK_GUIDE = "is_first_room_pk_guide"

    fun isFirstRoomPkGuide(): Boolean {
        return spUtil.getBoolean(IS_FIRST_ROOM_PK_GUIDE, true)
    }

    fun setFirstRoomPkGuide(value: Boolean) {
        spUtil.put(IS_FIRST_ROOM_PK_GUIDE, value)
    }

    /**
     * 推荐开关
     */
    const val RECOMMEND_SWITCH_VIVO = "recommend_switch_vivo"

    fun isRecommendSwitchVivo(): Boolean {
        return spUtil.getBoolean(RECOMMEND_SWITCH_VIVO, false)
    }

    fun setRecommendSwitchVivo(value: Boolean) {
        spUtil.put(RECOMMEND_SWITCH_VIVO, value)
    }

    /**
     * 升级忽略提示的版本号
     */
    const val UPGRADE_IGNORE_VERSION_CODE = "upgrade_ignore_version_code"

    fun getUpgradeIgnoreVersionCode(key: String): Int {
        // The key is the constant with key appended directly, with no separator: key "beta" gives
        // "upgrade_ignore_version_codebeta". The getter returns 0 when that entry is unset.
        return spUtil.getInt(UPGRADE_IGNORE_VERSION_CODE + key, 0)

    }

    fun setUpgradeIgnoreVersionCode(key: String, value: Int) {
        spUtil.put(UPGRADE_IGNORE_VERSION_CODE + key, value)
    }

    /**
     * Reads UPGRADE_INTERNAL_IGNORE_VERSION_CODE, which is declared further down. Since it is a
     * const, it is inlined and the declaration order does not matter.
     */
    fun getUpgradeInternalIgnoreVersionCode(): Int {
        return spUtil.getInt(UPGRADE_INTERNAL_IGNORE_VERSION_CODE, 0)

    }

    fun setUpgradeInternalIgnoreVersionCode(value: Int) {
        spUtil.put(UPGRADE_INTERNAL_IGNORE_VERSION_CODE, value)
    }

    /**
     * 内部升级忽略提示的版本号
     */
    const val UPGRADE_INTERNAL_IGNORE_VERSION_CODE =
        "upgrade_internal_ignore_version_code"

    /**
     * 首次PK房间引导
     */
    const val IS_FIRST_ROOM_PK_LIST_GUIDE = "is_first_room_pk_list_guide"

    fun isFirstRoomPkListGuide(): Boolean {
        return spUtil.getBoolean(IS_FIRST_ROOM_PK_LIST_GUIDE, true)
    }

    fun setFirstRoomPkListGuide(value: Boolean) {
        spUtil.put(IS_FIRST_ROOM_PK_LIST_GUIDE, value)
    }

    /**
     * 首次房间精准匹配引导
     */
    const val IS_FIRST_ROOM_MATCH_GUIDE = "is_first_room_match_guide"

    fun isFirstRoomMatchGuide(): Boolean {
        return spUtil.getBoolean(IS_FIRST_ROOM_MATCH_GUIDE, true)
    }

    fun setFirstRoomMatchGuide(value: Boolean) {
        spUtil.put(IS_FIRST_ROOM_MATCH_GUIDE, value)
    }


    /**
     * 渠道号
     */
    const val CHANNEL = "channel"


    fun getChannel(): String {
        return spUtil.getString(CHANNEL, "")
    }

    fun setChannel(value: String) {
        spUtil.put(CHANNEL, value)
    }

    /**
     * 子渠道号
     */
    const val SUB_CHANNEL = "sub_channel"

    fun getSubChannel(): String {
        return spUtil.getString(SUB_CHANNEL, "")
    }

    fun setSubChannel(value: String) {
        spUtil.put(SUB_CHANNEL, value)
    }

    /**
     * H5 白名单信息
     */
    const val WHITE_HOST_LIST = "white_host_list"

    fun getWhiteHostList(): String {
        return spUtil.getString(WHITE_HOST_LIST, "")
    }

    fun setWhiteHostList(value: String) {
        spUtil.put(WHITE_HOST_LIST, value)
    }

    /**
     * H5 scheme 白名单信息
     */
    const val WHITE_SCHEME_LIST = "white_scheme_list"

    fun getWhiteSchemeList(): String {
        return spUtil.getString(WHITE_SCHEME_LIST, "")
    }

    fun setWhiteSchemeList(value: String) {
        spUtil.put(WHITE_SCHEME_LIST, value)
    }

    /**
     * H5 白名单信息开关
     */
    const val WHITE_HOST_LIST_SWITCH = "white_host_list_switch"


    /**
     * Defaults to false, so the switch reads as off until true is stored.
     */
    fun isWhiteHostListSwitch(): Boolean {
        return spUtil.getBoolean(WHITE_HOST_LIST_SWITCH, false)
    }

    fun setWhiteHostListSwitch(value: Boolean) {
        spUtil.put(WHITE_HOST_LIST_SWITCH, value)
    }

    /**
     * 微信客服配置
     */
    const val WEIXIN_CUSTOMER_CONFIG = "weixin_customer_config"

    fun getWeixinCustomerConfig(): String {
        return spUtil.getString(WEIXIN_CUSTOMER_CONFIG, "")
    }

    fun setWeixinCustomerConfig(value: String) {
        spUtil.put(WEIXIN_CUSTOMER_CONFIG, value)
    }

    /**
     * 未成年人模式弹窗展示周期内不再展示
     */
    const val SHOW_YOUTH_MODEL_TIME = "show_youth_model_time"

    fun getShowYouthModelTime(): Long {
        return spUtil.getLong(SHOW_YOUTH_MODEL_TIME, 0)
    }

    fun setShowYouthModelTime(value: Long) {
        spUtil.put(SHOW_YOUTH_MODEL_TIME, value)
    }

    /**
     * 用户实名认证验证弹窗展示周期内不再展示
     */
    const val SHOW_REAL_NAME_AUTH_TIME = "show_real_name_auth_time"

    fun getShowRealNameAuthTime(): Long {
        return spUtil.getLong(SHOW_REAL_NAME_AUTH_TIME, 0)
    }

    fun setShowRealNameAuthTime(value: Long) {
        spUtil.put(SHOW_REAL_NAME_AUTH_TIME, value)
    }


    /**
     * 真实手机号实名认证状态
     */
    const val REAL_NAME_AUTH_STATUS = "real_name_auth_status"

    fun isRealNameAuthStatus(): Boolean {
        return spUtil.getBoolean(REAL_NAME_AUTH_STATUS, false)
    }

    fun setRealNameAuthStatus(value: Boolean) {
        spUtil.put(REAL_NAME_AUTH_STATUS, value)
    }

    /** Whether the signed-in account (whatever token it came with) has passed real-name checks. */
    fun thirdLoginTokenIsRealName(): Boolean = isRealNameAuthStatus()

    /**
     * 真实手机号实名认证任务用户信息
     */
    const val REAL_NAME_TASK_DETAIL = "real_name_task_detail"

    /** Kotlin callers read these as properties. */
    val realNameTaskDetail: String @JvmName("realNameTaskDetailValue") get() = getRealNameTaskDetail()
    /**
     * Each of these properties gets a renamed JVM getter because its default name would match a
     * function here. For this val that is isRealNameAuthStatus(); youthModeStatus would match
     * getYouthModeStatus(), and realNameTaskDetail would match getRealNameTaskDetail(). All three
     * only delegate to those functions.
     */
    val isRealNameAuthStatus: Boolean @JvmName("isRealNameAuthStatusValue") get() = isRealNameAuthStatus()
    val youthModeStatus: Int @JvmName("youthModeStatusValue") get() = getYouthModeStatus()

    fun getRealNameTaskDetail(): String {
        return spUtil.getString(REAL_NAME_TASK_DETAIL, "")
    }

    fun setRealNameTaskDetail(value: String) {
        spUtil.put(REAL_NAME_TASK_DETAIL, value)
    }

    /**
     * 房间类型展示弹框下次展示的时间
     */
    const val ROOM_PARTY_LIST_HEADER_TYPE = "room_party_list_header_type"

    /**
     * The key is the constant followed directly by the number: 42 gives
     * "room_party_list_header_type42". The setter names its parameter userId but builds the same
     * key, so both must be passed the same number to meet.
     */
    fun getRoomPartyListHeaderType(key: Long): String {
        return spUtil.getString(ROOM_PARTY_LIST_HEADER_TYPE + key, "")
    }

    fun setRoomPartyListHeaderType(userId: Long, value: String) {
        spUtil.put(ROOM_PARTY_LIST_HEADER_TYPE + userId, value)
    }

    /**
     * 已忽略自己账号开始游戏的游戏 ID
     */
    const val IGNORE_SELF_ACCOUNT_START_GAME = "ignore_self_account_start_game"

    /**
     * A per-game flag stored under "ignore_self_account_start_game_<gameId>". It reads false until
     * set for that game.
     */
    fun isIgnoreSelfAccountStartGame(gameId: Long): Boolean {
        return spUtil.getBoolean(IGNORE_SELF_ACCOUNT_START_GAME + "_" + gameId, false)
    }

    fun setIgnoreSelfAccountStartGame(gameId: Long, value: Boolean) {
        spUtil.put(IGNORE_SELF_ACCOUNT_START_GAME + "_" + gameId, value)
    }

    /**
     * $gameId to $data
     */
    const val GAME_BOOSTER_DATA = "game_booster_data"

    fun getGameBoosterData(gameId: Long): String {
        // The key is "game_booster_data_<gameId>", so each game's data is stored and replaced
        // independently. The getter returns "" when nothing is stored.
        return spUtil.getString("${GAME_BOOSTER_DATA}_${gameId}", "")
    }

    fun setGameBoosterData(gameId: Long, data: String) {
        spUtil.put("${GAME_BOOSTER_DATA}_${gameId}", data)
    }

    /**
     * 底部“我的”标签状态，按用户 uid 保存
     */
    const val BOTTOM_TAB_MY_STATUS = "bottom_tab_my_status"

    /**
     * A per-uid flag like isFirstBindSteamAccount, but it defaults to false. A write made while no
     * user is current goes to the "_null" key.
     */
    fun setBottomTabMyStatus(value: Boolean) {
        val user = AppUtil.currentUser
        spUtil.put(BOTTOM_TAB_MY_STATUS + "_" + user?.uid, value)
    }

    fun isBottomTabMyStatus(): Boolean {
        val user = AppUtil.currentUser
        return spUtil.getBoolean(BOTTOM_TAB_MY_STATUS + "_" + user?.uid, false)

    }

    /**
     * 记住隐私设置的选中状态
     */
    const val MINE_PRIVACY_SWITCH_SELECTED = "mine_privacy_switch_selected"

    fun isMinePrivacySwitchSelected(): Boolean {
        return spUtil.getBoolean(MINE_PRIVACY_SWITCH_SELECTED, false)
    }

    fun setMinePrivacySwitchSelected(value: Boolean) {
        spUtil.put(MINE_PRIVACY_SWITCH_SELECTED, value)
    }

    /**
     * 隐私提示
     */
    const val SHOW_PRIVACY_AUTHORIZATION = "show_privacy_authorization"

    /**
     * Defaults to true, unlike the privacy switch above, which defaults to false.
     */
    fun isShowPrivacyAuthorization(): Boolean {
        return spUtil.getBoolean(SHOW_PRIVACY_AUTHORIZATION, true)
    }

    fun setShowPrivacyAuthorization(value: Boolean) {
        spUtil.put(SHOW_PRIVACY_AUTHORIZATION, value)
    }

    /**
     * 是否第一次弹出悬浮窗优化弹窗
     */
    const val IS_FIRST_SHOW_OVERLAY_POPUP = "is_first_show_overlay_popup"

    fun isFirstShowOverlayPopup(): Boolean {
        return spUtil.getBoolean(IS_FIRST_SHOW_OVERLAY_POPUP, true)
    }

    fun setFirstShowOverlayPopup(value: Boolean) {
        spUtil.put(IS_FIRST_SHOW_OVERLAY_POPUP, value)
    }

    /**
     * 第一次点击频道编辑，工会昵称红点消除
     */
    const val CLUB_NAMEPLATE_EDIT_STATUS = "club_nameplate_edit_status"

    fun getClubNameplateEditStatus(): Int {
        return spUtil.getInt(CLUB_NAMEPLATE_EDIT_STATUS, 0)
    }

    fun setClubNameplateEditStatus(value: Int) {
        spUtil.put(CLUB_NAMEPLATE_EDIT_STATUS, value)
    }

    /**
     * webview内核切换
     */
    const val WEBVIEW_KERNEL = "webview_kernel"

    fun getWebviewKernel(): Int {
        return spUtil.getInt(WEBVIEW_KERNEL, 0)
    }

    fun setWebviewKernel(value: Int) {
        spUtil.put(WEBVIEW_KERNEL, value)
    }


    /**
     * 小游戏 -> 动态配置的延时时间
     */
    const val MINI_GAME_DELAY = "mini_game_delay"

    fun getMiniGameDelay(): Long {
        return spUtil.getLong(MINI_GAME_DELAY, 0)
    }

    fun setMiniGameDelay(value: Long) {
        spUtil.put(MINI_GAME_DELAY, value)
    }

    /**
     * 用户自己混服务器的游戏id
     */
    const val FOLLOWS_ID_CURRENT = "follows_id_current"

    fun getFollowsIdCurrent(): String? {
        // Declared to return String?, but the default passed is "", so an absent entry reads as ""
        // rather than null.
        return spUtil.getString(FOLLOWS_ID_CURRENT, "")
    }

    fun setFollowsIdCurrent(value: String?) {
        spUtil.put(FOLLOWS_ID_CURRENT, value)
    }

    /**
     * 用户自己混服务器的游戏昵称
     */
    const val FOLLOWS_NICK_NAME_CURRENT = "follows_nick_name_current"

    fun getFollowsNickNameCurrent(): String? {
        return spUtil.getString(FOLLOWS_NICK_NAME_CURRENT, "")
    }

    fun setFollowsNickNameCurrent(value: String?) {
        spUtil.put(FOLLOWS_NICK_NAME_CURRENT, value)
    }

    /**
     * 当前用户的成长等级
     */
    const val USER_CURRENT_GROWTH_LEVEL = "user_current_growth_level"

    fun getUserCurrentGrowthLevel(): Int {
        val user = AppUtil.currentUser
        // Defaults to -1 rather than 0, so "no level stored for this uid" can be told apart from a
        // stored level of 0. The key carries the current uid, like the other per-user entries.
        return spUtil.getInt(USER_CURRENT_GROWTH_LEVEL + "_" + user?.uid, -1)
    }

    fun setUserCurrentGrowthLevel(value: Int) {
        val user = AppUtil.currentUser
        spUtil.put(USER_CURRENT_GROWTH_LEVEL + "_" + user?.uid, value)
    }

    /**
     * 键盘高度
     */
    const val KEYBOARD_HEIGHT = "keyboard_height"

    fun getKeyboardHeight(): Int {
        return spUtil.getInt(KEYBOARD_HEIGHT, 0)
    }

    fun setKeyboardHeight(value: Int) {
        spUtil.put(KEYBOARD_HEIGHT, value)
    }

    /**
     * 键盘高度 横屏
     */
    const val KEYBOARD_LANDSCAPE_HEIGHT = "keyboard_landscape_height"

    fun getKeyboardLandscapeHeight(): Int {
        return spUtil.getInt(KEYBOARD_LANDSCAPE_HEIGHT, 0)
    }

    fun setKeyboardLandscapeHeight(value: Int) {
        spUtil.put(KEYBOARD_LANDSCAPE_HEIGHT, value)
    }

    /**
     * 会员特权列表
     */
    const val MEMBER_PRIVILEGE = "member_privilege"

    fun getMemberPrivilege(): String {
        return spUtil.getString(MEMBER_PRIVILEGE, "")
    }

    fun setMemberPrivilege(value: String) {
        spUtil.put(MEMBER_PRIVILEGE, value)
        // Runs only after the write, so if it reads the list back through getMemberPrivilege it
        // gets the new value.
        AppUtil.restoreMemberPrivileges()
    }

    /**
     * 分包游戏信息
     */
    const val MARKET_GAME_INFO = "market_game_info"

    /**
     * The key is "market_game_info_<uid>_<gameId>", holding one timestamp per user and game. The
     * uid comes from the current user at the time of the call.
     */
    fun setMarketGameInfo(gameId: Long, timestamp: Long) {
        val user = AppUtil.currentUser
        spUtil.put("${MARKET_GAME_INFO}_${user?.uid}_${gameId}", timestamp)
    }

    fun getMarketGameInfo(gameid: Long): Long {
        val user = AppUtil.currentUser
        // Finds the setter's entry only when the same user is current. Returns 0L when nothing is
        // stored.
        return spUtil.getLong("${MARKET_GAME_INFO}_${user?.uid}_${gameid}", 0L)
    }

    /**
     * 网易云信
     */
    const val NIM_ACCOUNT = "nim_account"

    /**
     * Account and token use separate keys, so writing one leaves the other unchanged. Each reads
     * "" when unset.
     */
    const val NIM_TOKEN = "nim_token"

    fun getNimAccount(): String {
        return spUtil.getString(NIM_ACCOUNT, "")
    }

    fun setNimAccount(value: String) {
        spUtil.put(NIM_ACCOUNT, value)
    }

    fun getNimToken(): String {
        return spUtil.getString(NIM_TOKEN, "")
    }

    fun setNimToken(value: String) {
        spUtil.put(NIM_TOKEN, value)
    }

    /**
     * 联运配置
     */
    const val ANDROID_UNION_CONFIG = "android_union_config"

    fun setAndroidUnionConfig(value: String) {
        spUtil.put(ANDROID_UNION_CONFIG, value)
    }

    fun getAndroidUnionConfig(): String {
        return spUtil.getString(ANDROID_UNION_CONFIG, "")
    }

    /**
     * 是否未成年模式
     */
    const val YOUTH_MODE_STATUS = "youth_mode_status"

    fun setYouthModeStatus(value: Int) {
        spUtil.put(YOUTH_MODE_STATUS, value)
    }

    fun getYouthModeStatus(): Int {
        // Returns 0 when no status has been stored.
        return spUtil.getInt(YOUTH_MODE_STATUS, 0)
    }

    const val YOUTH_MODE_DICTIONARY = "youth_mode_dictionary"

    fun setYouthModeDictionary(value: String) {
        spUtil.put(YOUTH_MODE_DICTIONARY, value)
    }

    fun getYouthModeDictionary(): String {
        // Returns "" until setYouthModeDictionary has stored a value.
        return spUtil.getString(YOUTH_MODE_DICTIONARY, "")
    }

}
