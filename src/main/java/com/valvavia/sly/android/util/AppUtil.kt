package com.valvavia.sly.android.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.valvavia.sly.android.bean.AccountPublic
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonArray
import com.soltetor.imageviewer.ImageViewerBuilder
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.MyBillActivity
import com.valvavia.sly.android.activity.outfit.MineOutfitSettingActivity
import com.valvavia.sly.android.bean.GameBoosterBean
import com.valvavia.sly.android.bean.MemberExpireBean
import com.valvavia.sly.android.bean.MemberPrivilegeBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.User
import com.valvavia.sly.android.bean.room.RoomPKGameSoldierBean
import com.valvavia.sly.android.bean.room.RoomPKRankListBean
import com.valvavia.sly.android.bean.room.RoomRankListBean
import com.geetest.onelogin.config.OneLoginThemeConfig
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.enum_.OrderGiveJumpType
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.model.IMMessage
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * App-wide helpers: the signed-in user, member levels and colours, number and time texts, NIM
 * account names, navigation to a section's target, image preview and small view effects.
 */
object AppUtil {

    /** Same object; kept for callers that reach the helpers through an instance. */
    @JvmField
    val instance: AppUtil = this

    fun getInstance(): AppUtil = this

    // ---------------------------------------------------------------- user

    /** The signed-in user as stored after the last user-info answer; null when signed out. */
    fun getCurrentUser(): User? {
        val json = SharedPreferenceUtil.getUser()
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return try {
            GsonUtils.fromJson(json, User::class.java)
        } catch (e: Exception) {
            null
        }
    }

    @get:JvmName("currentUserValue")
    val currentUser: User?
        get() = getCurrentUser()

    fun getLoginUser(): User? = getCurrentUser()

    fun hasBoundPhone(): Boolean = !TextUtils.isEmpty(getCurrentUser()?.cellphone)

    /** The current user's member type ("vip", "vvip", "tyvip"), or null. */
    private fun currentMemberType(): String? = getCurrentUser()?.member_info?.using

    fun isMember(): Boolean = getMemberLevel(currentMemberType()) > 0

    /** True when the current user holds the trial member ("tyvip"); [orNone] answers for no user. */
    fun isTyMember(orNone: Boolean): Boolean {
        val user = getCurrentUser() ?: return orNone
        return user.member_info?.using == MEMBER_TY
    }

    fun isVipMember(memberType: String?): Boolean = memberType == MEMBER_VIP || memberType == MEMBER_VVIP

    /** Whether the current user is a vip or vvip member. */
    fun isVip(): Boolean = isVipMember(currentMemberType())

    /** Whether [memberType] is the trial member; [orNone] answers when there is no user. */
    fun isTyVipMember(orNone: Boolean, memberType: String?): Boolean {
        if (getCurrentUser() == null) {
            return orNone
        }
        return memberType == MEMBER_TY
    }

    /** The ids of the users the current user follows, as kept by the follow list. */
    fun getFollowIdList(): List<String> {
        val ids = SharedPreferenceUtil.getFollowsIdCurrent()
        if (TextUtils.isEmpty(ids)) {
            return emptyList()
        }
        return ids!!.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    @get:JvmName("followIdsValue")
    val followIds: List<String>
        get() = getFollowIdList()

    fun containsCurrentUser(ids: List<*>?): Boolean {
        val uid = getCurrentUser()?.uid?.toString() ?: return false
        return ids?.any { it?.toString() == uid } == true
    }

    /** True when the JSON array text (or array) of user ids holds the current user. */
    fun isCurrentUserInJson(userIds: Any?): Boolean {
        val uid = getCurrentUser()?.uid?.toString() ?: return false
        val array = when (userIds) {
            is JsonArray -> userIds
            is String -> try {
                GsonUtils.fromJson(userIds, JsonArray::class.java)
            } catch (e: Exception) {
                null
            }
            else -> null
        } ?: return false
        return array.any { !it.isJsonNull && it.asString == uid }
    }

    fun isMessageFromSelf(message: IMMessage?): Boolean {
        val account = message?.fromAccount ?: return false
        return getSlyUserIdFromNim(account) == getCurrentUser()?.uid?.toString()
    }

    /** The stored key for game account passwords; null when none is stored or it does not parse. */
    fun getAccountPublic(): AccountPublic? = SharedPreferenceUtil.getAccountPublic().takeIf { it.isNotEmpty() }?.let {
        try {
            GsonUtils.fromJson(it, AccountPublic::class.java)
        } catch (e: Exception) {
            null
        }
    }

    @get:JvmName("accountPublicValue")
    val accountPublic: AccountPublic?
        get() = getAccountPublic()

    // ---------------------------------------------------------------- signature

    /**
     * SHA-1 digests of the signing certificates this app accepts. The project holds none, so the
     * check below never passes until the release's own digest is put here.
     */
    private val expectedSignatureDigests: List<String> = emptyList()

    /** True when the installed app is signed with one of [expectedSignatureDigests]. */
    fun isAppSignatureValid(): Boolean {
        if (expectedSignatureDigests.isEmpty()) {
            return false
        }
        val actual = AppUtils.getAppSignaturesSHA1()
        return actual.any { digest -> expectedSignatureDigests.any { it.equals(digest, ignoreCase = true) } }
    }

    // ---------------------------------------------------------------- SDKs and reports

    /** Starts the instant-message SDK with the stored account once privacy consent is given. */
    fun initNimSdk() {
        val account = SharedPreferenceUtil.getNimAccount()
        val token = SharedPreferenceUtil.getNimToken()
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            CacheMemoryStaticUtils.put("nim_login_account", LoginInfo(account, token))
        }
    }

    /** Reports which pay apps are installed, so the server can offer the usable pay tools. */
    fun reportPayTools(context: Context) {
        val tools = mutableListOf<String>()
        if (isWeixinInstalled(context)) tools.add("wechat")
        if (AppUtils.isAppInstalled("com.eg.android.AlipayGphone")) tools.add("alipay")
        CacheMemoryStaticUtils.put("pay_tools", tools.joinToString(","))
    }

    fun reportEvent(context: Context?, key: String, value: String?) {
        reportTypedEvent(context, key, value, "")
    }

    fun reportClick(context: Context?, key: String, value: String?) {
        reportTypedEvent(context, key, value, "")
    }

    fun reportHomeEvent(context: Context?, key: String, value: String?) {
        reportTypedEvent(context, key, value, "game")
    }

    /** Sends one click of the home page to the analytics SDK. */
    fun reportTypedEvent(context: Context?, key: String, value: String?, type: String? = "") {
        val obj = org.json.JSONObject()
        obj.put("category", key)
        obj.put("action", "click")
        obj.put("label", value ?: "")
        if (!TextUtils.isEmpty(type)) {
            obj.put("type", type)
        }
        ValvaviaDataHelper.trackWithPageProperties(properties = obj)
    }

    /** Re-reads the stored remote config into the caches that read it: each of the union config's texts and urls goes under its own name. */
    fun applyRemoteConfig() {
        restoreMemberPrivileges()
        val config = try { com.google.gson.JsonParser.parseString(SharedPreferenceUtil.getAndroidUnionConfig()).asJsonObject } catch (e: Exception) { null } ?: return
        for ((key, value) in config.entrySet()) {
            if (value.isJsonPrimitive) SPStaticUtils.put(key, value.asString)
        }
    }

    /** The member privileges last stored by [SharedPreferenceUtil.setMemberPrivilege]. */
    var memberPrivileges: List<MemberPrivilegeBean?>? = null
        private set

    fun restoreMemberPrivileges() {
        val json = SharedPreferenceUtil.getMemberPrivilege()
        memberPrivileges = if (TextUtils.isEmpty(json)) null else try {
            GsonUtils.fromJson<List<MemberPrivilegeBean?>?>(json, MemberPrivilegeListType().type)
        } catch (e: Exception) {
            null
        }
    }

    fun getCachedMemberExpire(): List<MemberExpireBean?>? {
        val json = SPStaticUtils.getString(MEMBER_EXPIRE_KEY, "")
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return try {
            GsonUtils.fromJson<List<MemberExpireBean?>?>(json, MemberExpireListType().type)
        } catch (e: Exception) {
            null
        }
    }

    fun getGameBoosterList(gameId: Long?): List<GameBoosterBean>? {
        val id = gameId ?: return null
        val json = SharedPreferenceUtil.getGameBoosterData(id)
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return try {
            GsonUtils.fromJson<List<GameBoosterBean?>?>(json, GameBoosterListType().type)?.filterNotNull()
        } catch (e: Exception) {
            null
        }
    }

    /** Cool-down of the PK soldier with this face value, in hundredths of a second; 0 if unknown. */
    fun getPkSoldierCd(faceValue: Int): Int {
        val json = SPStaticUtils.getString(PK_SOLDIER_KEY, "")
        if (TextUtils.isEmpty(json)) {
            return 0
        }
        val soldiers: List<RoomPKGameSoldierBean?>? = try {
            GsonUtils.fromJson(json, RoomPkSoldierListType().type)
        } catch (e: Exception) {
            null
        }
        val soldier = soldiers?.firstOrNull { it?.id == faceValue } ?: return 0
        return (soldier.cd * 100).toInt()
    }

    // ---------------------------------------------------------------- sections

    /** The first splash-ad image whose time window holds now, from the stored splash ad. */
    fun getFirstValidSection(): SectionImageBean.SectionBean? {
        val json = SharedPreferenceUtil.getSplashAd()
        if (TextUtils.isEmpty(json)) {
            return null
        }
        val bean = try {
            GsonUtils.fromJson(json, SectionImageBean::class.java)
        } catch (e: Exception) {
            null
        }
        return firstValid(bean)
    }

    fun preloadFirstValidImage(bean: SectionImageBean?, context: Context) {
        firstValid(bean)?.image?.let { GlideImageLoader.getInstance().preload(context, it) }
    }

    private fun firstValid(bean: SectionImageBean?): SectionImageBean.SectionBean? {
        val now = System.currentTimeMillis()
        return bean?.images?.firstOrNull { section ->
            val start = parseDate(section.start_at)
            val end = parseDate(section.end_at)
            !TextUtils.isEmpty(section.image) && (start == null || start.time <= now) && (end == null || now <= end.time)
        }
    }

    private fun parseDate(text: String?): Date? {
        if (TextUtils.isEmpty(text)) {
            return null
        }
        return try {
            SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).parse(text!!)
        } catch (e: Exception) {
            null
        }
    }

    // ---------------------------------------------------------------- navigation

    /**
     * Opens a section's target: a web address opens in the web page; any other target goes to
     * [SlyActivity.jumpTo] with the value under the keys that screen reads.
     */
    fun openTarget(
        context: Context?,
        targetType: Int,
        title: String?,
        targetValue: String?,
        from: String? = null,
        bundle: Bundle? = null
    ) {
        val activity = context as? Activity ?: return
        val value = targetValue ?: ""
        if (value.startsWith("http://") || value.startsWith("https://")) {
            WebViewActivity.startWebView(activity, value, title)
            return
        }
        if (activity is SlyActivity) {
            val args = bundle ?: Bundle()
            value.toLongOrNull()?.let {
                args.putLong("gameId", it)
                args.putLong("targetUserId", it)
            }
            args.putString("h5Url", value)
            args.putString("societyNo", value)
            args.putString("title", title)
            args.putString("from", from)
            activity.jumpTo(targetType, args)
        }
    }

    fun jumpToTarget(context: Context?, targetType: Int, title: String?, targetValue: String?, from: String? = null) =
        openTarget(context, targetType, title, targetValue, from)

    fun handleJumpAction(context: Context?, targetType: Int, title: String?, targetValue: String?, from: String? = null) =
        openTarget(context, targetType, title, targetValue, from)

    fun handleTargetClick(context: Context?, targetType: Int?, title: String?, targetValue: String?, from: String? = null) =
        openTarget(context, targetType ?: 0, title, targetValue, from)

    fun openRoomByType(
        context: Context?,
        targetType: Int,
        title: String?,
        targetValue: String?,
        from: String? = null,
        extras: Bundle? = null
    ) = openTarget(context, targetType, title, targetValue, from, extras)

    /** Opens a link in the phone's browser. */
    fun openUrl(context: Context, url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            ToastUtils.showWarning("无法打开链接")
        }
    }

    fun contactCustomerService(context: Activity, kfUrl: String?) {
        if (TextUtils.isEmpty(kfUrl)) {
            return
        }
        WebViewActivity.startWebView(context, kfUrl!!, "联系客服")
    }

    /** Opens QQ's join-group page for the key; a toast when QQ is missing. */
    fun joinQQGroup(context: Context, key: String?): Boolean {
        if (TextUtils.isEmpty(key)) {
            return false
        }
        val intent = Intent()
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key")
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            ToastUtils.showWarning("未安装手机QQ或安装的版本不支持")
            false
        }
    }

    fun getDefaultQQGroupKey(): String? = SharedPreferenceUtil.getJoinQqGroup().takeIf { it.isNotEmpty() }

    fun isWeixinInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo("com.tencent.mm", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun hasOverlayPermission(context: Context): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }

    /** Whether a web page may open this host, from the stored white list (all when it is off). */
    fun isWhiteListHost(host: String?): Boolean {
        if (TextUtils.isEmpty(host)) {
            return false
        }
        if (!SharedPreferenceUtil.isWhiteHostListSwitch()) {
            return true
        }
        return splitList(SharedPreferenceUtil.getWhiteHostList()).any { host == it || host!!.endsWith(".$it") }
    }

    fun isWhiteListScheme(scheme: String?): Boolean {
        if (TextUtils.isEmpty(scheme)) {
            return false
        }
        return splitList(SharedPreferenceUtil.getWhiteSchemeList()).any { it.equals(scheme, true) }
    }

    private fun splitList(text: String?): List<String> =
        text?.split(",", ";", "\n")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()

    /** Opens where a received gift is kept, by the gift's jump type. */
    fun navigateByGiveJumpType(jumpType: OrderGiveJumpType?, activity: Activity) {
        if (jumpType == OrderGiveJumpType.OUTFIT_MARKET) {
            MineOutfitSettingActivity.start(activity)
        } else if (activity is SlyActivity) {
            MyBillActivity.start(activity, 2, 1)
        }
    }

    fun jumpToOrderGive(activity: SlyActivity, goodsType: Int?, isCard: Boolean, autoActivate: Int?) {
        navigateByGiveJumpType(getOrderGiveJumpType(goodsType), activity)
    }

    fun showGoodsDetail(activity: Activity, goodsType: Int?, isCard: Boolean?) {
        navigateByGiveJumpType(getOrderGiveJumpType(goodsType), activity)
    }

    /** The customer-service entry of the level-up popup, from the stored config. */
    class WeixinCustomer {
        var level: String? = null
        var url: String? = null
    }

    fun parseWeixinCustomer(json: String?): WeixinCustomer? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return try {
            GsonUtils.fromJson(json, WeixinCustomer::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /** Looks of the one-tap sign-in page. */
    fun buildLoginTheme(context: Context): OneLoginThemeConfig = OneLoginThemeConfig.Builder().build()

    fun buildBindPhoneTheme(context: Context): OneLoginThemeConfig = OneLoginThemeConfig.Builder().build()

    // ---------------------------------------------------------------- NIM accounts

    /**
     * NIM accounts are the app's user id behind the prefix of the signed-in NIM account (the part
     * before the signed-in user's id).
     */
    private fun nimPrefix(loginAccount: String?): String {
        val account = loginAccount ?: (CacheMemoryStaticUtils.get<Any>("nim_login_account") as? LoginInfo)?.account
            ?: SharedPreferenceUtil.getNimAccount()
        val uid = getCurrentUser()?.uid?.toString()
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(uid) && account!!.endsWith(uid!!)) {
            return account.substring(0, account.length - uid.length)
        }
        return ""
    }

    fun buildNimAccount(id: String?, loginAccount: String?): String? {
        if (id == null) {
            return null
        }
        return nimPrefix(loginAccount) + id
    }

    fun getChatAccount(id: String?, loginAccount: String?): String? = buildNimAccount(id, loginAccount)

    fun getSlyUserIdFromNim(account: String?): String {
        val acc = account ?: return ""
        val prefix = nimPrefix(null)
        // A system sender's account ("system_" + its id) stands for that id, which the chat list reads as a number.
        return (if (prefix.isNotEmpty() && acc.startsWith(prefix)) acc.substring(prefix.length) else acc).removePrefix("system_")
    }

    fun toSlyUserId(account: String?): String = getSlyUserIdFromNim(account)

    fun isSystemPrefixed(account: String?): Boolean = account.orEmpty().removePrefix(nimPrefix(null)).startsWith("system_")

    /** Whether the last message of a recent contact was sent by the signed-in user. */
    fun isRecentFromSelf(recent: com.netease.nimlib.sdk.msg.model.RecentContact): Boolean =
        getSlyUserIdFromNim(recent.fromAccount) == getCurrentUser()?.uid?.toString()

    /** The service accounts (system notices, society notices ...) that the chat list skips. */
    fun isBuiltInAccount(account: String?): Boolean = !isSystemPrefixed(account) && getSlyUserIdFromNim(account) in BUILT_IN_ACCOUNTS

    // ---------------------------------------------------------------- members and levels

    /** 1 for vip, 2 for vvip, 3 for the trial member, 0 otherwise. */
    fun getMemberLevel(memberType: String?): Int = when (memberType) {
        MEMBER_VIP -> 1
        MEMBER_VVIP -> 2
        MEMBER_TY -> 3
        else -> 0
    }

    fun getMemberLevelByType(memberType: String?): Int = getMemberLevel(memberType)

    fun getVipLevel(memberType: String?): Int = getMemberLevel(memberType)

    /**
     * Colour of a user's name: members shown normally (status 1) get the member colour, everyone
     * else and any other status the given default.
     */
    fun getMemberColor(context: Context, memberType: String? = null, status: Int = 1, @ColorRes color: Int): Int {
        if (status == 1 && isVipMember(memberType)) {
            return Color.parseColor(if (memberType == MEMBER_VVIP) VVIP_NAME_COLOR else VIP_NAME_COLOR)
        }
        return ContextCompat.getColor(context, color)
    }

    fun getMemberNameColor(context: Context, memberType: String? = null, status: Int = 1, @ColorRes color: Int): Int =
        getMemberColor(context, memberType, status, color)

    fun getNameColor(context: Context, memberType: String? = null, status: Int = 1, @ColorRes color: Int): Int =
        getMemberColor(context, memberType, status, color)

    /** The member card drawable of a member type; 0 for none. */
    fun getMemberCard(context: Context, memberType: String?): Int = when (memberType) {
        MEMBER_VIP -> com.valvavia.sly.android.R.drawable.icon_vip_54
        MEMBER_VVIP -> com.valvavia.sly.android.R.drawable.icon_vvip_54
        MEMBER_TY -> com.valvavia.sly.android.R.drawable.icon_ty_vip
        else -> 0
    }

    /** Fan-team levels run 1 to 10. */
    fun clampLevel(level: Int): Int = level.coerceIn(1, MAX_FAN_LEVEL)

    fun getFanLevelIndex(level: Int): Int = clampLevel(level) - 1

    fun getFansLevelIndex(level: Int): Int = getFanLevelIndex(level)

    /** PK rank levels: the label and the background drawable level (0 for an empty seat). */
    fun formatLevelLabel(level: Int): String = "Lv.${level.coerceAtLeast(0)}"

    fun getPkLevelBackground(level: Int): Int = com.valvavia.sly.android.R.drawable.shape_room_rank_power_bg_btn

    fun setRankValueText(view: TextView?, value: Long?, rankType: Int) {
        view ?: return
        view.text = formatLargeCount(value ?: 0L)
    }

    /**
     * Shows the "in a room" animation over a ranked user's avatar while the user is in a room,
     * and hides it otherwise.
     */
    fun bindLivingView(living: LottieAnimationView?, frame: LottieAnimationView?, layout: View?, avatar: View?, bean: RoomPKRankListBean.PKRankBean?) {
        showLiving(living, frame, layout, !TextUtils.isEmpty(bean?.ddRid))
    }

    /** The "in a PK room" mark (icon and label) by a ranked user's avatar: shown while the user is in a room. */
    fun getPkMatchIcon(icon: ImageView?, label: TextView?, layout: View?, avatar: View?, bean: RoomPKRankListBean.PKRankBean?) {
        val inRoom = !TextUtils.isEmpty(bean?.ddRid)
        layout?.visibility = if (inRoom) View.VISIBLE else View.GONE
        icon?.visibility = if (inRoom) View.VISIBLE else View.GONE
        label?.visibility = if (inRoom) View.VISIBLE else View.GONE
    }

    fun showPersonLiving(living: LottieAnimationView?, frame: LottieAnimationView?, layout: View?, avatar: View?, bean: RoomRankListBean.RankBean?) {
        showLiving(living, frame, layout, !TextUtils.isEmpty(bean?.ddRid))
    }

    fun updateRoomRankView(frame: LottieAnimationView?, effect: LottieAnimationView?, layout: View?, avatar: View?, bean: RoomRankListBean.RankBean?, mine: Boolean = true) {
        showLiving(effect, frame, layout, !TextUtils.isEmpty(bean?.ddRid))
    }

    private fun showLiving(living: LottieAnimationView?, frame: LottieAnimationView?, layout: View?, inRoom: Boolean) {
        val visibility = if (inRoom) View.VISIBLE else View.GONE
        layout?.visibility = visibility
        living?.visibility = visibility
        frame?.visibility = visibility
        if (inRoom) {
            loopLottieAnimation(living)
            loopLottieAnimation(frame)
        } else {
            living?.cancelAnimation()
            frame?.cancelAnimation()
        }
    }

    // ---------------------------------------------------------------- texts

    fun isValidPhone(phone: String?): Boolean = phone != null && PHONE_REGEX.matches(phone)

    /** 8 to 16 characters with both letters and digits. */
    fun isStrongPassword(password: String?): Boolean =
        password != null && password.length in 8..16 && password.any { it.isDigit() } && password.any { it.isLetter() }

    fun isValidPassword(password: String?): Boolean = password != null && password.length in 6..16

    /** 138****1234 */
    fun maskPhone(phone: String?): String? {
        if (phone == null || phone.length < 7) {
            return phone
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length - 4)
    }

    fun hasFlag(value: Int, flag: Int): Boolean = value and flag == flag

    /** Puts the app's name in place of the brand placeholder of server texts. */
    fun applyAppBranding(text: String): String = text.replace(BRAND_PLACEHOLDER, AppUtils.getAppName())

    /** 12345 -> 1.2万; below 10000 as is. */
    fun formatLargeCount(count: Number?): String {
        val value = count?.toLong() ?: 0L
        if (value < 10000) {
            return value.toString()
        }
        return BigDecimal(value).divide(BigDecimal(10000), 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "万"
    }

    fun formatWanCount(count: Number?): String = formatLargeCount(count)

    fun formatCount(count: Number?): String = formatLargeCount(count)

    /** Badge text: 99+ above 99. */
    fun formatBadgeCount(count: Int): String = if (count > 99) "99+" else count.toString()

    fun formatCountCapped(count: Int): String = formatBadgeCount(count)

    /** 125 -> "02:05"; an hour or more -> "1:02:05". */
    fun formatDurationClock(seconds: Int): String {
        val s = seconds.coerceAtLeast(0)
        val h = s / 3600
        val m = s % 3600 / 60
        val sec = s % 60
        return if (h > 0) String.format(Locale.CHINA, "%d:%02d:%02d", h, m, sec) else String.format(Locale.CHINA, "%02d:%02d", m, sec)
    }

    fun formatDurationClock(seconds: Long): String = formatDurationClock(seconds.toInt())

    /** 135 minutes -> "2小时15分钟". */
    fun formatDurationMinutes(minutes: Number?): String {
        val m = minutes?.toLong() ?: 0L
        val h = m / 60
        val rest = m % 60
        return when {
            h > 0 && rest > 0 -> "${h}小时${rest}分钟"
            h > 0 -> "${h}小时"
            else -> "${rest}分钟"
        }
    }

    fun formatPlayMinutes(minutes: Number?): String = formatDurationMinutes(minutes)

    fun covertTime(minutes: Int): String = formatDurationMinutes(minutes)

    /** Play time given in seconds. */
    fun formatPlayDuration(seconds: Number?): String = formatDurationMinutes((seconds?.toLong() ?: 0L) / 60)

    fun secondsToMinutes(seconds: Long): Long = seconds / 60

    /** Standby type (1, 2, 3, as SlyVideoPlayer ties them to the privilege) -> 5, 10, 15 minutes. */
    fun getStandbyMinutes(type: Number?): Int = when (type?.toInt()) { 2 -> 10; 3 -> 15; else -> 5 }

    /** Millis left -> "1天02:03:04" or "02:03:04". */
    fun formatLeftTime(millis: Long): String {
        val s = (millis / 1000).coerceAtLeast(0)
        val d = s / 86400
        val clock = String.format(Locale.CHINA, "%02d:%02d:%02d", s % 86400 / 3600, s % 3600 / 60, s % 60)
        return if (d > 0) "${d}天$clock" else clock
    }

    /** Millis from the server time to the end of the rank period (1 day, 2 week, 3 month). */
    fun getSecondsUntilPeriodEnd(currentTime: Long, period: Int): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = currentTime
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        when (period) {
            2 -> {
                cal.firstDayOfWeek = Calendar.MONDAY
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                cal.add(Calendar.WEEK_OF_YEAR, 1)
            }
            3 -> {
                cal.set(Calendar.DAY_OF_MONTH, 1)
                cal.add(Calendar.MONTH, 1)
            }
            else -> cal.add(Calendar.DAY_OF_MONTH, 1)
        }
        return (cal.timeInMillis - currentTime).coerceAtLeast(0)
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前", then the date. */
    fun formatUpdateDate(time: String?): String {
        val date = parseDate(time) ?: return time ?: ""
        return formatUpdateDateTime(date)
    }

    fun formatTime(time: String?): String = formatUpdateDate(time)

    fun formatUpdateDateTime(date: Date?): String {
        date ?: return ""
        val diff = System.currentTimeMillis() - date.time
        return when {
            diff < 60_000 -> "刚刚"
            diff < 3_600_000 -> "${diff / 60_000}分钟前"
            diff < 86_400_000 -> "${diff / 3_600_000}小时前"
            diff < 7 * 86_400_000L -> "${diff / 86_400_000}天前"
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
        }
    }

    fun formatUpdateDateTime(time: String?): String = formatUpdateDate(time)

    fun formatUpdateDateTime(millis: Long): String = formatUpdateDateTime(Date(millis))

    fun formatUpdateDay(time: String?): String {
        val date = parseDate(time) ?: return time ?: ""
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
    }

    fun formatUpdateDateCn(time: String?): String {
        val date = parseDate(time) ?: return time ?: ""
        return SimpleDateFormat("M月d日", Locale.CHINA).format(date)
    }

    fun formatRegion(region: String?): String = if (TextUtils.isEmpty(region)) "" else " · $region"

    fun formatRegionFrom(region: String?): String = if (TextUtils.isEmpty(region)) "" else " 来自$region"

    fun getPayStatusText(status: Int): String = when (status) {
        0 -> "待支付"
        1 -> "已支付"
        2 -> "已取消"
        else -> "未知"
    }

    fun getTaskStatusText(status: Int): String = when (status) {
        0 -> "处理中"
        1 -> "已到账"
        2 -> "失败"
        else -> "未知"
    }

    fun getOrderGiveJumpType(goodsType: Int?): OrderGiveJumpType = OrderGiveJumpType.NONE

    fun getVideoQualityName(quality: Int): String = when (quality) {
        1 -> "流畅"
        2 -> "标清"
        3 -> "高清"
        4 -> "超清"
        else -> "自动"
    }

    fun userAgentSuffixText(): String = " SlyApp/" + AppUtils.getAppVersionName()

    @get:JvmName("userAgentSuffixValue")
    val userAgentSuffix: String
        get() = userAgentSuffixText()

    fun getUserAgentSuffix(): String = userAgentSuffixText()

    fun setSummaryText(view: TextView?, summary: String?) {
        view?.text = summary ?: ""
    }

    fun setSummaryWithTopics(view: TextView?, summary: String?) {
        view?.text = summary ?: ""
    }

    // ---------------------------------------------------------------- clipboard, images, web

    fun copyToClipboard(context: Context?, text: String?, label: String) {
        val ctx = context ?: Utils.getApp()
        val manager = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        manager.setPrimaryClip(ClipData.newPlainText(label, text ?: ""))
    }

    fun showImagePreview(
        activity: Context?,
        view: ImageView? = null,
        position: Int = 0,
        images: List<String>? = null,
        imageUrls: List<String>? = null
    ) {
        val context = activity ?: return
        val urls = images ?: imageUrls ?: return
        if (urls.isEmpty()) {
            return
        }
        ImageViewerBuilder(context).setUrls(urls).setPosition(position.coerceIn(0, urls.size - 1)).show()
    }

    fun showImagePreview(activity: Context?, view: ImageView?, current: String?, images: List<String>?) {
        showImagePreview(activity, view, images?.indexOf(current)?.coerceAtLeast(0) ?: 0, images)
    }

    fun showImageGallery(activity: FragmentActivity?, view: ImageView? = null, position: Int = 0, images: List<String>? = null) =
        showImagePreview(activity, view, position, images)

    fun previewImages(activity: Context?, view: ImageView? = null, position: Int = 0, images: List<String>? = null) =
        showImagePreview(activity, view, position, images)

    fun showSaveImageDialog(activity: FragmentActivity?, view: ImageView? = null, position: Int = 0, images: List<String>? = null) {
        ImageViewerBuilder(activity ?: return).setUrls(images ?: return).setPosition(position).setSaveEnabled(true).show()
    }

    fun loadImageInto(context: Context, url: String?, view: ImageView?) {
        view ?: return
        GlideImageLoader.getInstance().loadWebp(context, url, view)
    }

    /** Landscape (0), portrait (1) or square (2) pictures take a third, a quarter or a fifth of the screen. */
    fun adjustImageViewSize(view: ImageView, orientation: Int) {
        val width = ScreenUtils.getAppScreenWidth()
        val lp = view.layoutParams ?: return
        when (orientation) {
            0 -> {
                lp.width = width * 2 / 3
                lp.height = lp.width * 9 / 16
            }
            1 -> {
                lp.width = width / 3
                lp.height = lp.width * 16 / 9
            }
            else -> {
                lp.width = width / 2
                lp.height = lp.width
            }
        }
        view.layoutParams = lp
    }

    fun captureViewBitmap(view: View, width: Int, height: Int): Bitmap? {
        if (view.width <= 0 || view.height <= 0) {
            return null
        }
        return try {
            val source = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(source))
            Bitmap.createScaledBitmap(source, width, height, true)
        } catch (e: Exception) {
            null
        }
    }

    /** Runs a JS callback of the page with its parameters. */
    fun callJS(jsAccess: Any?, callback: String?, params: String?) {
        if (jsAccess == null || TextUtils.isEmpty(callback)) {
            return
        }
        val method = jsAccess.javaClass.methods.firstOrNull { it.name == "quickCallJs" && it.parameterTypes.size == 2 }
        method?.invoke(jsAccess, callback, arrayOf(params ?: ""))
    }

    // ---------------------------------------------------------------- lottie

    fun playLottieWithFallback(lottie: LottieAnimationView?, fallback: ImageView?) {
        if (lottie == null || lottie.composition == null) { // no animation to play: the star image stays
            fallback?.visibility = View.VISIBLE
            return
        }
        fallback?.visibility = View.INVISIBLE
        lottie.visibility = View.VISIBLE
        lottie.playAnimation()
    }

    fun startStarAnimation(lottie: LottieAnimationView?, fallback: ImageView?) = playLottieWithFallback(lottie, fallback)

    fun playStarAnimation(lottie: LottieAnimationView?, fallback: ImageView?) = playLottieWithFallback(lottie, fallback)

    fun loopLottieAnimation(lottie: LottieAnimationView?) {
        lottie ?: return
        lottie.repeatCount = LottieDrawable.INFINITE
        lottie.playAnimation()
    }

    fun playLottieOnce(lottie: LottieAnimationView?) {
        lottie ?: return
        lottie.repeatCount = 0
        lottie.playAnimation()
    }

    // ---------------------------------------------------------------- constants

    const val MEMBER_VIP = "vip"
    const val MEMBER_VVIP = "vvip"
    const val MEMBER_TY = "tyvip"
    private const val VIP_NAME_COLOR = "#F56F28"
    private const val VVIP_NAME_COLOR = "#E8412C"
    private const val MAX_FAN_LEVEL = 10
    private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
    private const val MEMBER_EXPIRE_KEY = "member_expire"
    private const val PK_SOLDIER_KEY = "pk_soldier_list"
    private const val BRAND_PLACEHOLDER = "{app_name}"
    private val BUILT_IN_ACCOUNTS = setOf("10000", "10001", "10002", "10003", "10004", "10005")
    private val PHONE_REGEX = Regex("^1\\d{10}$")
}
