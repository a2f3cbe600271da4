/*
 * Builds and sends the app's HTTP requests from one Kotlin object. Each request function copies
 * its non-null arguments into a fresh string map as text, has ParamSigner add the common signed or
 * paging parameters, joins the endpoint path onto a configurable base address, and gives URL,
 * parameters and a response callback to HttpClient's get, post or upload. Base addresses are
 * resolved on every read through property getters: an assigned value wins, then system properties
 * and string resources, and the web and H5 bases fall back to the API base. The callback chosen,
 * and the request code it carries, decide which screen method later gets the answer. Functions
 * with default arguments have no @JvmOverloads, so Java callers must pass every argument.
 */
package app.http.callback

import com.valvavia.sly.android.bean.community.post.CmntDraftListBean
import android.os.Build
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils
import com.valvavia.sly.android.util.ParamSigner
import ok.BaseView
import ok.HttpClient
import java.io.File
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.valvavia.sly.android.adapter.ClubArchiveAdapter
import com.valvavia.sly.android.bean.BlackListBean
import com.valvavia.sly.android.bean.MessageCommentListBean
import com.valvavia.sly.android.bean.MessageServiceListBean
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.bean.comment.GameCommentListBean.CommentBean
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import com.valvavia.sly.android.bean.community.group.Data
import com.valvavia.sly.android.bean.community.post.DraftListBean
import com.valvavia.sly.android.bean.room.RoomMikeQueueBean
import com.valvavia.sly.android.bean.society.SocietyInfoBean
import com.valvavia.sly.android.bean.society.SocietyNotifyItemEntity
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.sdk.bean.GameConfigInfo

/**
 * The app's requests, one function each: build the parameters, sign them with ParamSigner and send
 * them with HttpClient to the callback that handles the answer for the given view and request code.
 *
 * Base URLs come from settings, not from code: [apiBase] (java system property "app.api.base", else
 * the string resource "app_api_base"); web, common-H5 and mobile-H5 bases follow it unless set
 * ("app.web.base", "app.common.h5.base", "app.mobile.h5.base").
 */
object ApiRequests {

    /**
     * Reading apiBase returns the assigned value when there is one; otherwise it runs setting()
     * again on every read, so nothing is cached and a system property set later takes effect at
     * the next request. Assigning null brings the lookup back. apiUrl, and through their fallbacks
     * the web and H5 bases, all depend on this value, so assign it before the first request if it
     * must differ from the configured one.
     */
    @JvmStatic
    var apiBase: String? = null
        get() = field ?: setting("app.api.base", "app_api_base")

    /**
     * Resolution order for the web base: an assigned value, then the "app.web.base" system
     * property, then apiBase. With neither of the first two set, web addresses use the same host
     * as the API, and getUserProfile is the only request below that goes through this base.
     */
    @JvmStatic
    var webBase: String? = null
        get() = field ?: System.getProperty("app.web.base") ?: apiBase

    /**
     * Resolution order: assigned value, then "app.common.h5.base", then the web base with
     * "/commonh5" appended. For example a web base of "root" gives "root/commonh5"; a null web
     * base becomes "" through orEmpty, so the result is just "/commonh5". The rich editor pages
     * further down are built on this base.
     */
    @JvmStatic
    var commonH5Base: String? = null
        get() = field ?: System.getProperty("app.common.h5.base") ?: (webBase.orEmpty() + "/commonh5")

    /**
     * Same chain as the common-H5 base, ending in the web base plus "/mobileh5". reportAndGetUrl
     * builds its addresses on this base, so pages opened from an H5 request land under it unless
     * the path is already absolute.
     */
    @JvmStatic
    var mobileH5Base: String? = null
        get() = field ?: System.getProperty("app.mobile.h5.base") ?: (webBase.orEmpty() + "/mobileh5")

    /**
     * Looks up a setting in two places, first a system property and only then a string resource of
     * the app's own package. It returns null when neither exists, and the apiBase getter passes
     * that null on to apiUrl.
     */
    private fun setting(property: String, resourceName: String): String? {
        // A set system property returns at once and skips the resource lookup entirely, which lets
        // tests or launch code override the bundled value without touching resources.
        System.getProperty(property)?.let { return it }
        return try {
            val app = Utils.getApp()
            // getIdentifier resolves the resource by name at runtime and returns 0 when no string
            // of that name exists in the package. The next line maps that 0 to null instead of
            // passing it to getString.
            val id = app.resources.getIdentifier(resourceName, "string", app.packageName)
            if (id != 0) app.getString(id) else null
        } catch (e: RuntimeException) {
            // Returning null here leaves apiBase null, and join then builds addresses from the
            // path alone.
            null
        }
    }

    /**
     * Combines a base address with an endpoint path. Every url helper below, and therefore every
     * request, goes through this function.
     */
    private fun join(base: String?, path: String): String {
        if (path.startsWith("http://") || path.startsWith("https://")) return path
        // Every trailing slash of the base is removed and exactly one leading slash is added to
        // the path when it has none. Example: base "root//" with path "japi/a" gives
        // "root/japi/a"; a null base with path "x" gives "/x". Slashes at the end of the path are
        // kept.
        return base.orEmpty().trimEnd('/') + (if (path.startsWith("/")) path else "/$path")
    }

    /**
     * All request functions build their address through apiUrl, so the whole request set follows
     * apiBase.
     */
    @JvmStatic
    fun apiUrl(path: String): String = join(apiBase, path)

    /**
     * Same join as apiUrl but on the web base.
     */
    @JvmStatic
    fun webUrl(path: String): String = join(webBase, path)

    /**
     * Another name for webUrl; both return the same string for the same path.
     */
    @JvmStatic
    fun getWebUrl(path: String): String = webUrl(path)

    /**
     * Joins onto the common-H5 base. The editor page helpers and getCommonH5Path go through it.
     */
    @JvmStatic
    fun commonH5Url(path: String): String = join(commonH5Base, path)

    /**
     * Joins onto the mobile-H5 base; reportAndGetUrl delegates here.
     */
    @JvmStatic
    fun mobileH5Url(path: String): String = join(mobileH5Base, path)

    /** What the app reports about the device (also handed to H5 pages by the JS bridge). */
    class DeviceReport(val yoo_DevID: String, val yoo_DevUuid: String, val yoo_OsVer: String)

    /**
     * Collects the Android ID, the unique device id and the OS release into a DeviceReport. No
     * field is ever null.
     */
    @JvmStatic
    fun buildDeviceReport(): DeviceReport {
        // Each lookup is guarded on its own, so a RuntimeException from one does not lose the
        // other. Any failure yields "".
        val androidId = try { DeviceUtils.getAndroidID() } catch (e: RuntimeException) { "" }
        val uuid = try { DeviceUtils.getUniqueDeviceId() } catch (e: RuntimeException) { "" }
        // A null from either DeviceUtils call, or a null Build.VERSION.RELEASE, is also replaced
        // by "", so the report's three strings are always non-null.
        return DeviceReport(androidId ?: "", uuid ?: "", Build.VERSION.RELEASE ?: "")
    }

    /**
     * Hands the request's own map to ParamSigner.addCommonParamsOptionalToken. The map it returns
     * is what is sent. token defaults to true, and every call below uses that default.
     */
    private fun signed(params: HashMap<String, String>, token: Boolean = true): Map<String, String> =
        ParamSigner.addCommonParamsOptionalToken(params, token)

    /**
     * Delegates to ParamSigner.addPagingParams. Note the order change: this function takes page
     * and size before token, but the signer takes the token flag before page and size. The paged
     * requests below call the signer directly rather than through this helper.
     */
    private fun paged(params: HashMap<String, String>, page: Int, size: Int, token: Boolean = true): Map<String, String> =
        ParamSigner.addPagingParams(params, token, page, size)

    /** The files a request sends: a File, a path, or a list or array of either. */
    private fun filesOf(value: Any?): List<File> = when (value) {
        // Null at any depth contributes nothing. A File is taken as it is. Lists and arrays are
        // flattened recursively, so nested collections work. Any other value becomes a path from
        // toString(), and is skipped when that text is empty. Example: listOf(File("a"), null,
        // arrayOf("b")) yields the Files a and b. Nothing checks that the files exist.
        null -> emptyList()
        is File -> listOf(value)
        is Iterable<*> -> value.flatMap { filesOf(it) }
        is Array<*> -> value.flatMap { filesOf(it) }
        else -> value.toString().takeIf { it.isNotEmpty() }?.let { listOf(File(it)) } ?: emptyList()
    }

    // ---- requests ----

    @JvmStatic
    fun saveFollower(baseView: BaseView, requestCode: Int, followerId: Any?, flag: Any?) {
        // Both flag and followerId are optional and only sent when non-null. The answer goes to
        // RoomAvatarInfoCallback with the follower id as text, or "" when none was given.
        // userAction forwards here with a null request code mapped to 0.
        val params = HashMap<String, String>()
        if (flag != null) params["flag"] = flag.toString()
        if (followerId != null) params["followerId"] = followerId.toString()
        // POST to the follower save endpoint with the signed map; the callback's request code is
        // the one the caller passed.
        HttpClient.post(apiUrl("/japi/yoo/follower/save"), signed(params), RoomAvatarInfoCallback(baseView, requestCode, followerId?.toString() ?: ""))
    }

    /**
     * Asks for a section's images by key over GET. requestSectionImages hits the same endpoint but
     * names its parameter "order" instead of "key"; both hand the answer to SectionImageCallback
     * with the key text.
     */
    @JvmStatic
    fun fetchSectionImages(baseView: BaseView, key: String?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (key != null) params["key"] = key
        HttpClient.get(apiUrl("/japi/yoo/section/images"), signed(params), SectionImageCallback(baseView, requestCode, key ?: ""))
    }

    /**
     * Requests the user's own club with only the signed common parameters. The callback depends on
     * which screen is asking.
     */
    @JvmStatic
    fun getMySociety(baseView: BaseView, requestCode: Int) {
        val params = HashMap<String, String>()
        // `is` also matches subclasses, so any view that is a PersonMainActivity gets
        // OpenMySocietyCallback and every other view gets MySocietyCallback, both with the same
        // request code.
        HttpClient.get(apiUrl("/japi/social/society/mySociety"), signed(params), if (baseView is com.valvavia.sly.android.activity.PersonMainActivity) OpenMySocietyCallback(baseView, requestCode) else MySocietyCallback(baseView, requestCode))
    }

    /**
     * Asks for a shared virtual-key layout (share id, room, layout name). Note that the trailing
     * id argument, not requestCode, usually decides the request code.
     */
    @JvmStatic
    fun loadShare(baseView: BaseView, roomId2: Any?, shareId: Any?, vbName: Any?, id: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId2 != null) params["roomId2"] = roomId2.toString()
        if (shareId != null) params["shareId"] = shareId.toString()
        if (vbName != null) params["vbName"] = vbName.toString()
        // The request code is id converted to Int when id is a Number, else requestCode. Example:
        // id = 12L gives 12, while id = "12" (a String) falls back to requestCode. The same value
        // fills both code slots of BaseStartGameCallback, and the layout name text, or "", goes
        // with it.
        HttpClient.get(apiUrl("/japi/yoo/share"), signed(params), ((id as? Number)?.toInt() ?: requestCode).let { BaseStartGameCallback(baseView, it, it, vbName?.toString() ?: "") })
    }

    /**
     * Leaves the current room with no extra parameters. The callback gets request code 0 and false
     * for its flag. quitRoom posts to a different path and lets the caller set that flag.
     */
    @JvmStatic
    fun exitRoom(baseView: BaseView) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/exit"), signed(params), LiveEndCountCallback(baseView, 0, false))
    }

    /**
     * Unlike most requests here, the game id comes before the view. It is sent only when non-null,
     * and the answer goes to GameDetailLoadedCallback.
     */
    @JvmStatic
    fun getGameDetail(gameId: Any?, baseView: BaseView, requestCode: Int) {
        val params = HashMap<String, String>()
        if (gameId != null) params["gameId"] = gameId.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/detail"), signed(params), GameDetailLoadedCallback(baseView, requestCode))
    }

    /**
     * Lists voice-box layouts for a room. VirtualKeyListCallback also receives the answers of
     * requestPersonalData and setUserNightPlayDefaults, so the request code is what tells these
     * apart.
     */
    @JvmStatic
    fun loadVoiceBoxList(baseView: BaseView, roomId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        HttpClient.get(apiUrl("/japi/yoo/voice/box/list"), signed(params), VirtualKeyListCallback(baseView, requestCode))
    }

    /**
     * Multipart upload of a comment report. Text fields, including the four geetest fields, go as
     * form parameters only when non-null. The files are sent under the part name "file"; a null
     * list uploads no file at all, because filesOf returns an empty list.
     */
    @JvmStatic
    fun reportComment(baseView: BaseView, id: Any?, reportTypeStr: Any?, reportContent: Any?, files: List<File>?, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (reportTypeStr != null) params["reportTypeStr"] = reportTypeStr.toString()
        if (reportContent != null) params["reportContent"] = reportContent.toString()
        if (geetestChallenge != null) params["geetestChallenge"] = geetestChallenge.toString()
        if (geetestValidate != null) params["geetestValidate"] = geetestValidate.toString()
        if (geetestSeccode != null) params["geetestSeccode"] = geetestSeccode.toString()
        if (geetestStatus != null) params["geetestStatus"] = geetestStatus.toString()
        HttpClient.upload(apiUrl("/japi/yoo/comment/report"), signed(params), "file", filesOf(files), CommentReportCallback(baseView, requestCode))
    }

    /**
     * Saves a follow type (status) for another user. FollowStatusCallback receives the follower id
     * text, or "" when null, so it can match the answer to a row.
     */
    @JvmStatic
    fun saveFollowType(baseView: BaseView, status: Any?, followerId: String?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (status != null) params["status"] = status.toString()
        if (followerId != null) params["followerId"] = followerId
        HttpClient.post(apiUrl("/japi/yoo/follow/type/save"), signed(params), FollowStatusCallback(baseView, requestCode, followerId ?: ""))
    }

    /**
     * Multipart report with room, type, the untyped arg3, content, reported user and geetest
     * fields. Each field is sent only when present; the files go through filesOf like every other
     * upload here.
     */
    @JvmStatic
    fun submitReport(baseView: BaseView, roomId: Any?, reportType: Any?, arg3: Int?, reportContent: Any?, files: List<File>?, userId: Any?, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (reportType != null) params["reportType"] = reportType.toString()
        if (arg3 != null) params["arg3"] = arg3.toString()
        if (reportContent != null) params["reportContent"] = reportContent.toString()
        if (userId != null) params["userId"] = userId.toString()
        if (geetestChallenge != null) params["geetestChallenge"] = geetestChallenge.toString()
        if (geetestValidate != null) params["geetestValidate"] = geetestValidate.toString()
        if (geetestSeccode != null) params["geetestSeccode"] = geetestSeccode.toString()
        if (geetestStatus != null) params["geetestStatus"] = geetestStatus.toString()
        HttpClient.upload(apiUrl("/japi/yoo/report/submit"), signed(params), "file", filesOf(files), ReportSubmitCallback(baseView, requestCode))
    }

    /** ChooseArchiveActivity's form (an archive id is a Long): one of the user's archives of a game goes into the club archive with its note. */
    @JvmStatic
    fun addArchive(baseView: BaseView, gameId: Int, archiveId: Long, desc: String, requestCode: Int = 0) {
        // Unlike most requests, all three fields are always sent, since the parameters are
        // non-null. desc is sent as the caller wrote it, and an empty note still appears in the
        // map.
        val params = HashMap<String, String>()
        params["gameId"] = gameId.toString()
        params["archiveId"] = archiveId.toString()
        params["desc"] = desc
        HttpClient.post(apiUrl("/japi/yoo/archive/add"), signed(params), ChooseArchiveCallback(baseView, requestCode))
    }

    /**
     * Exchanges a WeChat code and login type for a token over GET. The answer goes to
     * LoginStateCallback with the caller's request code.
     */
    @JvmStatic
    fun authorizeToken(baseView: BaseView, wxCode: Any?, loginType: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (wxCode != null) params["wxCode"] = wxCode.toString()
        if (loginType != null) params["loginType"] = loginType.toString()
        HttpClient.get(apiUrl("/japi/yoo/token/authorize"), signed(params), LoginStateCallback(baseView, requestCode))
    }

    /**
     * The comment bean is both serialized with GsonUtils into "dataBean" and given as an object to
     * CommentCollectCallback. When it is null neither happens, and the callback gets null.
     */
    @JvmStatic
    fun collectComment(baseView: BaseView, id: Any?, dataBean: CommentBean?, arg3: Int? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (dataBean != null) params["dataBean"] = GsonUtils.toJson(dataBean)
        if (arg3 != null) params["arg3"] = arg3.toString()
        HttpClient.post(apiUrl("/japi/yoo/comment/collect"), signed(params), CommentCollectCallback(baseView, requestCode, dataBean))
    }

    /**
     * Only the post id is sent. The Data bean stays on the client and goes to
     * PostDataWithUserInfoCallback, which therefore sees the caller's instance rather than a
     * server copy.
     */
    @JvmStatic
    fun collectPost(baseView: BaseView, id: Any?, dataBean: Data, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        HttpClient.post(apiUrl("/japi/yoo/post/collect"), signed(params), PostDataWithUserInfoCallback(baseView, requestCode, dataBean))
    }

    /**
     * Unlike collectPost, the whole Data bean is also serialized to JSON under "dataBean".
     * PostDataCallback receives the same bean object.
     */
    @JvmStatic
    fun deletePost(baseView: BaseView, id: Any?, dataBean: Data, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        params["dataBean"] = GsonUtils.toJson(dataBean)
        HttpClient.post(apiUrl("/japi/yoo/post/delete"), signed(params), PostDataCallback(baseView, requestCode, dataBean))
    }

    /**
     * Loads one section by key. Banner views get their answer as images, every other view as
     * games.
     */
    @JvmStatic
    fun fetchSection(baseView: BaseView, sectionKey: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (sectionKey != null) params["sectionKey"] = sectionKey.toString()
        // A BannerView or a BannerTwoView is given SectionImageCallback and any other view
        // SectionGameCallback. Both receive the section key as text, "" when null. A
        // three-argument call such as requestMiniGameRecommend's resolves to this overload,
        // because it needs no default values.
        HttpClient.get(apiUrl("/japi/yoo/section"), signed(params), if (baseView is com.valvavia.sly.android.view.BannerView || baseView is com.valvavia.sly.android.view.BannerTwoView) SectionImageCallback(baseView, requestCode, sectionKey?.toString() ?: "") else SectionGameCallback(baseView, requestCode, sectionKey?.toString() ?: ""))
    }

    /**
     * Lists shared virtual-key layouts for a room. The answer goes to ShareConfigCallback with the
     * caller's request code.
     */
    @JvmStatic
    fun getVbShareList(baseView: BaseView, roomId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        HttpClient.get(apiUrl("/japi/yoo/vb/share/list"), signed(params), ShareConfigCallback(baseView, requestCode))
    }

    /**
     * Reads a push configuration entry by key; the key is sent as text when present.
     */
    @JvmStatic
    fun loadPushConfig(baseView: BaseView, key: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (key != null) params["key"] = key.toString()
        // Only a key that is exactly an Int becomes the request code: a Long 5L or a String "5"
        // fails the `as? Int` check and requestCode is used instead.
        HttpClient.get(apiUrl("/japi/yoo/push/config"), signed(params), NewMessageNotifyCallback(baseView, (key as? Int) ?: requestCode))
    }

    /**
     * Multipart post report, built like reportComment plus an optional arg9 field.
     * ReportSuccessCallback handles the answer, as it does for several other report and apply
     * uploads below.
     */
    @JvmStatic
    fun reportPost(baseView: BaseView, id: Any?, reportTypeStr: Any?, reportContent: Any?, files: List<File>?, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, arg9: Int? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (reportTypeStr != null) params["reportTypeStr"] = reportTypeStr.toString()
        if (reportContent != null) params["reportContent"] = reportContent.toString()
        if (geetestChallenge != null) params["geetestChallenge"] = geetestChallenge.toString()
        if (geetestValidate != null) params["geetestValidate"] = geetestValidate.toString()
        if (geetestSeccode != null) params["geetestSeccode"] = geetestSeccode.toString()
        if (geetestStatus != null) params["geetestStatus"] = geetestStatus.toString()
        if (arg9 != null) params["arg9"] = arg9.toString()
        HttpClient.upload(apiUrl("/japi/yoo/post/report"), signed(params), "file", filesOf(files), ReportSuccessCallback(baseView, requestCode))
    }

    /**
     * Same endpoint as getMySociety but always answered by MySocietyCallback. requestType, when
     * given, replaces requestCode as the callback's code.
     */
    @JvmStatic
    fun requestMySociety(baseView: BaseView, requestType: Int? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/social/society/mySociety"), signed(params), MySocietyCallback(baseView, requestType ?: requestCode))
    }

    /**
     * Stars a game comment. The bean is serialized into "dataBean" when present and also given to
     * CommentStarCallback, so the callback can update the same object.
     */
    @JvmStatic
    fun starComment(baseView: BaseView, id: Any?, dataBean: CommentBean?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (dataBean != null) params["dataBean"] = GsonUtils.toJson(dataBean)
        HttpClient.post(apiUrl("/japi/yoo/comment/star"), signed(params), CommentStarCallback(baseView, requestCode, dataBean))
    }

    /**
     * Shields a club or user. The societyNo text, or "" when null, becomes AddShieldCallback's id.
     * On success that callback appends it to the cached shield list unless the list is missing or
     * already holds it, or the view is a P2PMessageActivity.
     */
    @JvmStatic
    fun addShield(baseView: BaseView, arg1: Int?, societyNo: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (societyNo != null) params["societyNo"] = societyNo.toString()
        HttpClient.post(apiUrl("/japi/yoo/shield/add"), signed(params), AddShieldCallback(baseView, requestCode, societyNo?.toString() ?: ""))
    }

    /** Page the rich editor loads to show a post. */
    @JvmStatic
    fun articleDetailUrl(): String = commonH5Url("/editor/article/detail")

    /** Page the rich editor loads to show a vote; the vote id follows. */
    @JvmStatic
    fun articleVoteUrl(): String = commonH5Url("/editor/article/vote/")

    /**
     * Binds a phone number by code. Despite its parameter name, verifyCode is sent under the key
     * "arg2", while the phone text goes as "text".
     */
    @JvmStatic
    fun bindCellphone(baseView: BaseView, text: Any?, verifyCode: Any?, arg3: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (text != null) params["text"] = text.toString()
        if (verifyCode != null) params["arg2"] = verifyCode.toString()
        if (arg3 != null) params["arg3"] = arg3.toString()
        HttpClient.post(apiUrl("/japi/yoo/cellphone/bind"), signed(params), BindPhoneCallback(baseView, requestCode))
    }

    /** One-tap bind with the SIM's token: the answer goes to the screen's onBindPhoneSuccess, as bindPhoneOneLogin's. */
    fun bindCellphone(baseView: BaseView, processId: String?, token: String?, authCode: String?, requestCode: Int) {
        // This overload has no @JvmStatic, so from Java it is reached only through
        // ApiRequests.INSTANCE. It posts to the same bind path as the one above, but with one-tap
        // fields instead of a phone and code.
        val params = HashMap<String, String>()
        if (processId != null) params["processId"] = processId
        if (token != null) params["token"] = token
        if (authCode != null) params["authCode"] = authCode
        HttpClient.post(apiUrl("/japi/yoo/cellphone/bind"), signed(params), BaseActivityResultCallback(baseView, requestCode))
    }

    /**
     * Another name for apiUrl, kept next to getUrl; both only join the path onto the API base.
     */
    @JvmStatic
    fun buildUrl(path: String): String = apiUrl(path)

    /**
     * Removes a game from the collected list by id over POST; CancelCollectCallback handles the
     * answer.
     */
    @JvmStatic
    fun deleteCollectedGames(baseView: BaseView, id: String?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id
        HttpClient.post(apiUrl("/japi/yoo/collected/games/delete"), signed(params), CancelCollectCallback(baseView, requestCode))
    }

    /**
     * The bean is required here. It is always serialized under "bean" and also given to
     * CommentDeleteCallback, while the id is sent only when non-null.
     */
    @JvmStatic
    fun deleteGameComment(baseView: BaseView, id: Any?, bean: CommentBean, requestCode: Int) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        params["bean"] = GsonUtils.toJson(bean)
        HttpClient.post(apiUrl("/japi/yoo/game/comment/delete"), signed(params), CommentDeleteCallback(baseView, requestCode, bean))
    }

    /**
     * This overload takes an optional reply bean and no isPost flag. A null bean is neither sent
     * nor given to ReplyCommentCallback. The overload further down requires the bean and adds
     * isPost.
     */
    @JvmStatic
    fun deleteReply(baseView: BaseView, id: Any?, dataBean: GameCommentReplyListBean.CommentBean?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (dataBean != null) params["dataBean"] = GsonUtils.toJson(dataBean)
        HttpClient.post(apiUrl("/japi/yoo/reply/delete"), signed(params), ReplyCommentCallback(baseView, requestCode, dataBean))
    }

    /**
     * Several values go under generic keys: pageSize as "arg4" and type as "arg5". showFlag is not
     * sent at all; it only picks the request code.
     */
    @JvmStatic
    fun fetchCommentReplies(baseView: BaseView, commentId: Any?, arg2: Any?, pageNo: Any?, pageSize: Any?, type: String?, showFlag: Any?, locId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (commentId != null) params["commentId"] = commentId.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        if (pageNo != null) params["pageNo"] = pageNo.toString()
        if (pageSize != null) params["arg4"] = pageSize.toString()
        if (type != null) params["arg5"] = type
        if (locId != null) params["locId"] = locId.toString()
        // The request code is showFlag as an Int when it is a Number, else requestCode. Example:
        // showFlag = 3 gives 3, while showFlag = null gives requestCode.
        HttpClient.get(apiUrl("/japi/yoo/comment/replies"), signed(params), CommentReplyListCallback(baseView, (showFlag as? Number)?.toInt() ?: requestCode))
    }

    /**
     * The message bean is not sent, only the target id. The bean goes to MessageCommentCallback
     * together with targetId as a Long, or 0 when targetId is not a Number.
     */
    @JvmStatic
    fun fetchDailyActivity(baseView: BaseView, dataBean: MessageCommentListBean.ListDataBean, targetId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (targetId != null) params["targetId"] = targetId.toString()
        HttpClient.get(apiUrl("/japi/yoo/daily/activity"), signed(params), MessageCommentCallback(baseView, requestCode, dataBean, (targetId as? Number)?.toLong() ?: 0L))
    }

    /**
     * Loads the user's own comment on a room's game. requestId, when given, replaces requestCode
     * for GameCommentCallback.
     */
    @JvmStatic
    fun fetchOwnComment(baseView: BaseView, roomId: Any?, requestId: Int? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        HttpClient.get(apiUrl("/japi/yoo/own/comment"), signed(params), GameCommentCallback(baseView, requestId ?: requestCode))
    }

    /**
     * Unlike the three-argument overload, id and pageSize are always sent, 0 when defaulted, and
     * the answer always goes to SectionGameCallback whatever the view. A call reaches this
     * overload only when it passes id or pageSize, or uses named arguments.
     */
    @JvmStatic
    fun fetchSection(baseView: BaseView, sectionKey: Any?, id: Int = 0, pageSize: Int = 0, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (sectionKey != null) params["sectionKey"] = sectionKey.toString()
        params["id"] = id.toString()
        params["pageSize"] = pageSize.toString()
        HttpClient.get(apiUrl("/japi/yoo/section"), signed(params), SectionGameCallback(baseView, requestCode, sectionKey?.toString() ?: ""))
    }

    /**
     * requestCode is sent to the server as "mode". The callback's own request code comes from
     * requestId as an Int when it is a Number, else 0, so the two values must not be confused.
     */
    @JvmStatic
    fun followUser(baseView: BaseView, requestId: Any?, id: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        params["mode"] = requestCode.toString()
        if (id != null) params["id"] = id.toString()
        HttpClient.post(apiUrl("/japi/yoo/user/follow"), signed(params), RoomAvatarInfoCallback(baseView, (requestId as? Number)?.toInt() ?: 0, id?.toString() ?: ""))
    }

    /**
     * Asks for a room's share links over GET; the answer goes to StartGameResponseCallback.
     */
    @JvmStatic
    fun getGameShareLinks(baseView: BaseView, roomId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/share/links"), signed(params), StartGameResponseCallback(baseView, requestCode))
    }

    /**
     * Another name for apiUrl, returning the same joined address.
     */
    @JvmStatic
    fun getUrl(path: String): String = apiUrl(path)

    /**
     * Invites a user to a seat (mic) in a room. type goes as "arg4", and the answer goes to
     * DiscardingCallback with request code 0, whatever the caller wants. The two-parameter
     * inviteMike overload further down posts to a different endpoint.
     */
    @JvmStatic
    fun inviteMike(baseView: BaseView, roomSerial: Any?, userId: String?, targetLoc: String?, type: Int?) {
        val params = HashMap<String, String>()
        if (roomSerial != null) params["roomSerial"] = roomSerial.toString()
        if (userId != null) params["userId"] = userId
        if (targetLoc != null) params["targetLoc"] = targetLoc
        if (type != null) params["arg4"] = type.toString()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/invite"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * Pages the ids of followed users. followPage keeps its name, while pageSize travels as
     * "arg3".
     */
    @JvmStatic
    fun loadFollowUidList(baseView: BaseView, requestCode: Int, followPage: Any?, pageSize: Int?) {
        val params = HashMap<String, String>()
        if (followPage != null) params["followPage"] = followPage.toString()
        if (pageSize != null) params["arg3"] = pageSize.toString()
        HttpClient.get(apiUrl("/japi/yoo/follow/uid/list"), signed(params), FollowUidListCallback(baseView, requestCode))
    }

    /**
     * Sends requestId as a parameter but not as the callback's code: SocietyRecommendCallback gets
     * requestCode, 0 by default.
     */
    @JvmStatic
    fun loadGrowthInfo(baseView: BaseView, requestId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (requestId != null) params["requestId"] = requestId.toString()
        HttpClient.get(apiUrl("/japi/yoo/growth/info"), signed(params), SocietyRecommendCallback(baseView, requestCode))
    }

    /**
     * Loads fan-team cards a page at a time. The owner goes as "arg1"; age and roomType are always
     * sent. The paging values are added by ParamSigner.addPagingParams instead of the plain
     * signer.
     */
    @JvmStatic
    fun loadRoomParams(baseView: BaseView, ownerId: Long, page: Int, pageSize: Int, ctx: Any? = null, age: Long = 0L, roomType: Int = 0, recommend: Any? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (ownerId != null) params["arg1"] = ownerId.toString()
        if (ctx != null) params["ctx"] = ctx.toString()
        params["age"] = age.toString()
        params["roomType"] = roomType.toString()
        if (recommend != null) params["recommend"] = recommend.toString()
        // Page and page size are plain Ints here, so the Number casts keep them as they are. The
        // token flag true is passed explicitly, as signed() would do.
        HttpClient.get(apiUrl("/japi/yoo/fan/team/cards"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), FanTeamCardCallback(baseView, requestCode))
    }

    /** The room params of the room creation screen (types, modes), as GameApi.getRoomParams asks them. */
    @JvmStatic
    fun loadRoomParams(ctx: BaseView, age: Long, roomType: Int, recommend: Any?, requestCode: Int = 0) {
        // The room creation screen's overload. age and roomType are always sent, recommend only
        // when present, and RoomParamCallback handles the answer. It posts nothing paged and uses
        // a different path from the overload above.
        val params = HashMap<String, String>()
        params["age"] = age.toString()
        params["roomType"] = roomType.toString()
        if (recommend != null) params["recommend"] = recommend.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/params"), signed(params), RoomParamCallback(ctx, requestCode))
    }

    /**
     * Lists shielded user ids for a club over GET. societyNo and the untyped arg1 are sent when
     * present.
     */
    @JvmStatic
    fun loadShieldedUids(baseView: BaseView, arg1: Int?, societyNo: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (societyNo != null) params["societyNo"] = societyNo.toString()
        HttpClient.get(apiUrl("/japi/yoo/shielded/uids"), signed(params), ShieldUidListCallback(baseView, requestCode))
    }

    /**
     * The counterpart of addShield on the shield/remove endpoint. MessageShieldCallback receives
     * the societyNo text, or "", as the id being removed.
     */
    @JvmStatic
    fun removeShield(baseView: BaseView, arg1: Int?, societyNo: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (societyNo != null) params["societyNo"] = societyNo.toString()
        HttpClient.post(apiUrl("/japi/yoo/shield/remove"), signed(params), MessageShieldCallback(baseView, requestCode, societyNo?.toString() ?: ""))
    }

    /**
     * Multipart user report. picList may hold null entries; filesOf skips them, so only real Files
     * are uploaded under "file".
     */
    @JvmStatic
    fun reportUser(baseView: BaseView, arg1: Any?, reportType: Any?, arg3: Int?, reportContent: Any?, picList: List<File?>?, reportUserId: Any?, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (reportType != null) params["reportType"] = reportType.toString()
        if (arg3 != null) params["arg3"] = arg3.toString()
        if (reportContent != null) params["reportContent"] = reportContent.toString()
        if (reportUserId != null) params["reportUserId"] = reportUserId.toString()
        if (geetestChallenge != null) params["geetestChallenge"] = geetestChallenge.toString()
        if (geetestValidate != null) params["geetestValidate"] = geetestValidate.toString()
        if (geetestSeccode != null) params["geetestSeccode"] = geetestSeccode.toString()
        if (geetestStatus != null) params["geetestStatus"] = geetestStatus.toString()
        HttpClient.upload(apiUrl("/japi/yoo/user/report"), signed(params), "file", filesOf(picList), UserReportCallback(baseView, requestCode))
    }

    /**
     * Asks for a password-reset code over GET, carrying the phone text and the geetest fields.
     * PasswordResetCallback handles the answer.
     */
    @JvmStatic
    fun requestPasswordFindCode(baseView: BaseView, text: Any?, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (text != null) params["text"] = text.toString()
        if (geetestChallenge != null) params["geetestChallenge"] = geetestChallenge.toString()
        if (geetestValidate != null) params["geetestValidate"] = geetestValidate.toString()
        if (geetestSeccode != null) params["geetestSeccode"] = geetestSeccode.toString()
        if (geetestStatus != null) params["geetestStatus"] = geetestStatus.toString()
        HttpClient.get(apiUrl("/japi/yoo/password/find/code"), signed(params), PasswordResetCallback(baseView, requestCode))
    }

    /**
     * Pages the post feed. pageIndex and pageSize fall back to 1 and 20 when they are not Numbers,
     * and arg5 and defaultType are sent only when present.
     */
    @JvmStatic
    fun requestPostList(baseView: BaseView, feedType: Any?, pageIndex: Any?, pageSize: Any?, keyword: Any?, arg5: Int? = null, defaultType: Any? = null, requestId: Any? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (feedType != null) params["feedType"] = feedType.toString()
        if (keyword != null) params["keyword"] = keyword.toString()
        if (arg5 != null) params["arg5"] = arg5.toString()
        if (defaultType != null) params["defaultType"] = defaultType.toString()
        // The request code is requestId if non-null, else defaultType, and only then if that value
        // is a Number. Example: requestId = "x" (a String) is non-null, so defaultType is never
        // tried and requestCode is used.
        HttpClient.get(apiUrl("/japi/yoo/post/list"), ParamSigner.addPagingParams(params, true, (pageIndex as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), GroupPostListCallback(baseView, ((requestId ?: defaultType) as? Number)?.toInt() ?: requestCode))
    }

    /**
     * Same endpoint as fetchSectionImages, but the key is sent under "order". SectionImageCallback
     * gets that order text as its key.
     */
    @JvmStatic
    fun requestSectionImages(baseView: BaseView, order: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (order != null) params["order"] = order.toString()
        HttpClient.get(apiUrl("/japi/yoo/section/images"), signed(params), SectionImageCallback(baseView, requestCode, order?.toString() ?: ""))
    }

    /**
     * Lists clubs, with ids passed as one text value. Unlike most callbacks here,
     * SocietyListCallback gets null, not "", when no ids were given.
     */
    @JvmStatic
    fun requestSocietyList(baseView: BaseView, arg1: Int?, socityIds: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (socityIds != null) params["socityIds"] = socityIds.toString()
        HttpClient.get(apiUrl("/japi/social/society/list"), signed(params), SocietyListCallback(baseView, requestCode, socityIds?.toString()))
    }

    /**
     * Only paging is sent: pageNum and pageSize fall back to 1 and 20 when they are not Numbers.
     */
    @JvmStatic
    fun requestTopicFollowList(baseView: BaseView, pageNum: Any?, pageSize: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/topic/follow/list"), ParamSigner.addPagingParams(params, true, (pageNum as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), TopicHotListCallback(baseView, requestCode))
    }

    /**
     * The map argument is sent as its toString() text under "map", so a Kotlin Map arrives in its
     * {key=value} form rather than as JSON.
     */
    @JvmStatic
    fun sendRedPacket(baseView: BaseView, map: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (map != null) params["map"] = map.toString()
        HttpClient.post(apiUrl("/japi/yoo/red/packet/send"), signed(params), RedPacketsInfoCallback(baseView, requestCode))
    }

    /**
     * Posts roomId2 to the paging defaults endpoint; the answer goes to SocietyArchiveCallback,
     * the same callback as shareArchive and openArchiveList.
     */
    @JvmStatic
    fun setPagingDefaults(baseView: BaseView, roomId2: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId2 != null) params["roomId2"] = roomId2.toString()
        HttpClient.post(apiUrl("/japi/yoo/paging/defaults/set"), signed(params), SocietyArchiveCallback(baseView, requestCode))
    }

    /**
     * Sets a live reminder for an owner. status is always sent and is also given to
     * LiveReminderCallback, so the callback knows which state was asked for. The request code is
     * fixed at 0.
     */
    @JvmStatic
    fun setRemind(baseView: BaseView, ownerId: Any?, status: Int) {
        val params = HashMap<String, String>()
        if (ownerId != null) params["ownerId"] = ownerId.toString()
        params["status"] = status.toString()
        HttpClient.post(apiUrl("/japi/yoo/remind/set"), signed(params), LiveReminderCallback(baseView, 0, status))
    }

    /**
     * LiveRemindCallback receives ownerId as a Long when it is a Number, else 0. setTime further
     * down sends the same fields to a different path.
     */
    @JvmStatic
    fun setTimeDefaults(baseView: BaseView, ownerId: Any?) {
        val params = HashMap<String, String>()
        if (ownerId != null) params["ownerId"] = ownerId.toString()
        HttpClient.post(apiUrl("/japi/yoo/time/defaults/set"), signed(params), LiveRemindCallback(baseView, 0, (ownerId as? Number)?.toLong() ?: 0L))
    }

    @JvmStatic
    fun shareArchive(baseView: BaseView, roomId2: Any?, shareNo: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (roomId2 != null) params["roomId2"] = roomId2.toString()
        if (shareNo != null) params["shareNo"] = shareNo.toString()
        HttpClient.get(apiUrl("/japi/yoo/archive/share"), signed(params), SocietyArchiveCallback(baseView, requestCode))
    }

    /** Shares one of the user's archives, sent as delete and unshare send theirs. */
    fun shareArchive(baseView: BaseView, archivedId: Any?, defaultType: Any?) {
        // The second shareArchive has no @JvmStatic and no request code:
        // ArchiveFragmentRefreshCallback always gets 0. It uses the same path as the overload
        // above but different field names.
        val params = HashMap<String, String>()
        if (archivedId != null) params["archivedId"] = archivedId.toString()
        if (defaultType != null) params["defaultType"] = defaultType.toString()
        HttpClient.get(apiUrl("/japi/yoo/archive/share"), signed(params), ArchiveFragmentRefreshCallback(baseView, 0))
    }

    /**
     * Signs in for a club task. Here the request code comes before the optional club number, and
     * only a non-null number is sent.
     */
    @JvmStatic
    fun signSocietyTask(baseView: BaseView, requestCode: Int = 0, societyNo: String? = null) {
        val params = HashMap<String, String>()
        if (societyNo != null) params["societyNo"] = societyNo
        HttpClient.post(apiUrl("/japi/social/society/task/sign"), signed(params), SocietyRefreshCallback(baseView, requestCode))
    }

    /**
     * Logs in with a one-tap token over GET. The answer goes to LoginTokenCallback with the
     * caller's code.
     */
    @JvmStatic
    fun smartLogin(baseView: BaseView, token: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (token != null) params["token"] = token.toString()
        HttpClient.get(apiUrl("/japi/yoo/login/smart"), signed(params), LoginTokenCallback(baseView, requestCode))
    }

    /**
     * Stars a post. The Data bean is always serialized under "dataBean" and also given to
     * CommunityPostCallback. likePost uses the same callback but sends only the id.
     */
    @JvmStatic
    fun starPost(baseView: BaseView, id: Any?, dataBean: Data, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        params["dataBean"] = GsonUtils.toJson(dataBean)
        HttpClient.post(apiUrl("/japi/yoo/post/star"), signed(params), CommunityPostCallback(baseView, requestCode, dataBean))
    }

    /**
     * Updates room managers. type goes as "arg2". RoomManagerCallback takes no request code, only
     * the session id text, or "".
     */
    @JvmStatic
    fun updateRoomManagers(baseView: BaseView, sessionId: Any?, type: Any?, userId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (sessionId != null) params["sessionId"] = sessionId.toString()
        if (type != null) params["arg2"] = type.toString()
        if (userId != null) params["userId"] = userId.toString()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/managers/update"), signed(params), RoomManagerCallback(baseView, sessionId?.toString() ?: ""))
    }

    /**
     * wearRequestCode is sent as "arg3" and also preferred over requestCode for the callback. The
     * owner id reaches FansCardWearCallback as a Long, or 0 when it is not a Number.
     */
    @JvmStatic
    fun wearFansCard(baseView: BaseView, ownerId: Any?, isWear: Int?, wearRequestCode: Int? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (ownerId != null) params["ownerId"] = ownerId.toString()
        if (isWear != null) params["arg2"] = isWear.toString()
        if (wearRequestCode != null) params["arg3"] = wearRequestCode.toString()
        HttpClient.post(apiUrl("/japi/yoo/fans/card/wear"), signed(params), FansCardWearCallback(baseView, wearRequestCode ?: requestCode, (ownerId as? Number)?.toLong() ?: 0L))
    }

    /**
     * Activates a user card over GET. UserCardActivateCallback receives code as an Int when it is
     * a Number, else 0; a String code still goes to the server but not to the callback.
     */
    @JvmStatic
    fun activateUserCard(baseView: BaseView, id: Any?, code: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (code != null) params["code"] = code.toString()
        HttpClient.get(apiUrl("/japi/yoo/user/card/activate"), signed(params), UserCardActivateCallback(baseView, requestCode, (code as? Number)?.toInt() ?: 0))
    }

    /**
     * The image URLs are sent as one comma-joined string under "imageUrls", not uploaded as files.
     * The club number goes as "arg1" and the content as "arg4".
     */
    @JvmStatic
    fun addSocietyReport(baseView: BaseView, societyNo: Any?, labels: Any?, contact: Any?, content: String?, imageUrls: List<String?>?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (societyNo != null) params["arg1"] = societyNo.toString()
        if (labels != null) params["labels"] = labels.toString()
        if (contact != null) params["contact"] = contact.toString()
        if (content != null) params["arg4"] = content
        if (imageUrls != null) params["imageUrls"] = imageUrls.joinToString(",")
        HttpClient.post(apiUrl("/japi/social/society/report/add"), signed(params), ReportSuccessCallback(baseView, requestCode))
    }

    /**
     * The callback is a parameter, so callers can replace the default ControlApplyListCallback.
     * That default is built from this baseView with request code 0 when nothing is passed.
     */
    @JvmStatic
    fun applyControl(baseView: BaseView, arg1: Any?, arg2: Int?, callback: ResponseCallbackBase<*> = ControlApplyListCallback(baseView, 0)) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        HttpClient.post(apiUrl("/japi/yoo/control/apply"), signed(params), callback)
    }

    /**
     * applyUser is sent as JSON of the whole Pair. ControlApplyCallback gets a new Pair of its two
     * parts as text, each "" when missing, plus the control type text, or "".
     */
    @JvmStatic
    fun applyControl(baseView: BaseView, id: Any?, applyUser: Pair<*, *>?, controlType: Any?, roomSerial: Any?, applyId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (applyUser != null) params["applyUser"] = GsonUtils.toJson(applyUser)
        if (controlType != null) params["controlType"] = controlType.toString()
        if (roomSerial != null) params["roomSerial"] = roomSerial.toString()
        if (applyId != null) params["applyId"] = applyId.toString()
        HttpClient.post(apiUrl("/japi/yoo/control/apply"), signed(params), ControlApplyCallback(baseView, requestCode, Pair(applyUser?.first?.toString() ?: "", applyUser?.second?.toString() ?: ""), controlType?.toString() ?: ""))
    }

    /**
     * Apply upload for a comment, with id, type and content sent as arg1 to arg3. images may be a
     * File, a path, or a list or array of them; filesOf turns any of these into the parts sent as
     * "file".
     */
    @JvmStatic
    fun applyDetail(baseView: BaseView, commentId: Any?, reportTypeStr: Any?, reportContent: Any?, images: Any?, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (commentId != null) params["arg1"] = commentId.toString()
        if (reportTypeStr != null) params["arg2"] = reportTypeStr.toString()
        if (reportContent != null) params["arg3"] = reportContent.toString()
        if (geetestChallenge != null) params["geetestChallenge"] = geetestChallenge.toString()
        if (geetestValidate != null) params["geetestValidate"] = geetestValidate.toString()
        if (geetestSeccode != null) params["geetestSeccode"] = geetestSeccode.toString()
        if (geetestStatus != null) params["geetestStatus"] = geetestStatus.toString()
        HttpClient.upload(apiUrl("/japi/yoo/detail/apply"), signed(params), "file", filesOf(images), ReportSuccessCallback(baseView, requestCode))
    }

    /**
     * Posts the seat index as "arg3" and the untyped arg2; ControlApplyListCallback, also
     * applyControl's default callback, handles the answer.
     */
    @JvmStatic
    fun applyQuantityDefaults(baseView: BaseView, sessionId: Any?, arg2: Int?, mikeIndex: String?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (sessionId != null) params["sessionId"] = sessionId.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        if (mikeIndex != null) params["arg3"] = mikeIndex
        HttpClient.post(apiUrl("/japi/yoo/quantity/defaults/apply"), signed(params), ControlApplyListCallback(baseView, requestCode))
    }

    /**
     * Like applyDetail but for a reply, with an extra arg5 field and the id sent under "id".
     */
    @JvmStatic
    fun applyReplyDetail(baseView: BaseView, id: Any?, reportTypeStr: Any?, reportContent: Any?, images: Any?, arg5: Any?, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (reportTypeStr != null) params["arg2"] = reportTypeStr.toString()
        if (reportContent != null) params["arg3"] = reportContent.toString()
        if (arg5 != null) params["arg5"] = arg5.toString()
        if (geetestChallenge != null) params["geetestChallenge"] = geetestChallenge.toString()
        if (geetestValidate != null) params["geetestValidate"] = geetestValidate.toString()
        if (geetestSeccode != null) params["geetestSeccode"] = geetestSeccode.toString()
        if (geetestStatus != null) params["geetestStatus"] = geetestStatus.toString()
        HttpClient.upload(apiUrl("/japi/yoo/reply/detail/apply"), signed(params), "file", filesOf(images), ReportSuccessCallback(baseView, requestCode))
    }

    @JvmStatic
    fun banner(baseView: BaseView, societyNo: Any?) {
        // ClubSettingActivity.reloadSocietyInfo asks its club's info by number (SocietyInfoSaveCallback -> bindSocietyInfo).
        val params = HashMap<String, String>()
        if (societyNo != null) params["societyNo"] = societyNo.toString()
        // The request code is fixed at 0 here. getSocietyInfo uses the same endpoint and callback
        // with a session id and the caller's code.
        HttpClient.get(apiUrl("/japi/social/society/info"), signed(params), SocietyInfoSaveCallback(baseView, 0))
    }

    /**
     * Binds a third-party login by source key (as "arg1") and login type (as "arg2").
     */
    @JvmStatic
    fun bindOpenToken(baseView: BaseView, sourceKey: Any?, loginType: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (sourceKey != null) params["arg1"] = sourceKey.toString()
        if (loginType != null) params["arg2"] = loginType.toString()
        HttpClient.post(apiUrl("/japi/yoo/open/token/bind"), signed(params), OpenTokenBindCallback(baseView, requestCode))
    }

    /**
     * Binds a phone during login. The phone and the code are sent as "arg2" and "arg3".
     */
    @JvmStatic
    fun bindPhoneLogin(baseView: BaseView, arg1: Any?, phone: String?, verifyCode: String?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (phone != null) params["arg2"] = phone
        if (verifyCode != null) params["arg3"] = verifyCode
        HttpClient.post(apiUrl("/japi/yoo/phone/login/bind"), signed(params), BindPhoneLoginCallback(baseView, requestCode))
    }

    /**
     * One-tap phone bind at login, with optional nickname and share link.
     * BaseActivityResultCallback is also the second bindCellphone's callback, so both answers
     * reach the same screen method.
     */
    @JvmStatic
    fun bindPhoneOneLogin(baseView: BaseView, processId: Any?, token: Any?, authCode: Any?, nickname: Any?, shareLink: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (processId != null) params["processId"] = processId.toString()
        if (token != null) params["token"] = token.toString()
        if (authCode != null) params["authCode"] = authCode.toString()
        if (nickname != null) params["nickname"] = nickname.toString()
        if (shareLink != null) params["shareLink"] = shareLink.toString()
        HttpClient.post(apiUrl("/japi/yoo/phone/one/login/bind"), signed(params), BaseActivityResultCallback(baseView, requestCode))
    }

    /** The common signed parameters (token, channel, app id, time, nonce, sign) an H5 page sends as headers. */
    @JvmStatic
    fun buildHeaders(activity: Any?): Map<String, String> =
        ParamSigner.addCommonParamsOptionalToken(HashMap(), true)

    /**
     * Changes the fan card (badge) name. FanTeamInfoCallback receives the new value text, or "".
     * setNickname forwards here with the default request code.
     */
    @JvmStatic
    fun changeFansCard(baseView: BaseView, newValue: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (newValue != null) params["newValue"] = newValue.toString()
        HttpClient.post(apiUrl("/japi/yoo/fans/card/change"), signed(params), FanTeamInfoCallback(baseView, requestCode, newValue?.toString() ?: ""))
    }

    /**
     * Checks the avatar with only the signed common parameters; AvatarSettingCallback handles the
     * answer.
     */
    @JvmStatic
    fun checkAvatar(baseView: BaseView, requestCode: Int) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/avatar/check"), signed(params), AvatarSettingCallback(baseView, requestCode))
    }

    /**
     * Checks a club's nameplate. The club number is sent as "arg1".
     */
    @JvmStatic
    fun checkNameplate(baseView: BaseView, societyNo: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (societyNo != null) params["arg1"] = societyNo.toString()
        HttpClient.post(apiUrl("/japi/yoo/nameplate/check"), signed(params), ClubSettingCallback(baseView, requestCode))
    }

    /**
     * No parameters beyond the signed ones; NicknameCheckCallback gets the caller's code.
     */
    @JvmStatic
    fun checkNickname(baseView: BaseView, requestCode: Int) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/nickname/check"), signed(params), NicknameCheckCallback(baseView, requestCode))
    }

    /**
     * Checks a room connection. RoomAvatarInfoCallback receives the chat room id text, the same
     * callback saveFollower and loadRoomPage use with other ids.
     */
    @JvmStatic
    fun checkRoomConnection(baseView: BaseView, chatRoomId: Any?, keyboard: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (chatRoomId != null) params["chatRoomId"] = chatRoomId.toString()
        if (keyboard != null) params["keyboard"] = keyboard.toString()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/connection/check"), signed(params), RoomAvatarInfoCallback(baseView, requestCode, chatRoomId?.toString() ?: ""))
    }

    /**
     * ClubMemberCallback receives userId as a Long when it is a Number, else 0, while the server
     * gets whatever text userId has.
     */
    @JvmStatic
    fun checkSocietyCreator(baseView: BaseView, societyNo: Any?, userId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (societyNo != null) params["societyNo"] = societyNo.toString()
        if (userId != null) params["userId"] = userId.toString()
        HttpClient.post(apiUrl("/japi/social/society/creator/check"), signed(params), ClubMemberCallback(baseView, requestCode, (userId as? Number)?.toLong() ?: 0L))
    }

    /**
     * Clears game records with no extra fields. GamePlayRecordsCallback handles the answer;
     * clearPlayedGames posts to a different path.
     */
    @JvmStatic
    fun clearGameRecords(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/game/records/clear"), signed(params), GamePlayRecordsCallback(baseView, requestCode))
    }

    /**
     * Clears the played-games list; RecentPlayListCallback gets the caller's code.
     */
    @JvmStatic
    fun clearPlayedGames(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/played/games/clear"), signed(params), RecentPlayListCallback(baseView, requestCode))
    }

    /**
     * Collects a game by its id string over POST; GameDetailUpdateCallback handles the answer.
     */
    @JvmStatic
    fun collectGame(baseView: BaseView, id: String?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id
        HttpClient.post(apiUrl("/japi/yoo/game/collect"), signed(params), GameDetailUpdateCallback(baseView, requestCode))
    }

    /**
     * Confirms a QR login with ticket and target. IndexScanningSuccessCallback handles the answer,
     * while the scan step, scanQrLogin, uses IndexScanningCallback.
     */
    @JvmStatic
    fun confirmQrLogin(baseView: BaseView, arg1: Int?, ticket: Any?, target: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (ticket != null) params["ticket"] = ticket.toString()
        if (target != null) params["target"] = target.toString()
        HttpClient.post(apiUrl("/japi/yoo/qr/login/confirm"), signed(params), IndexScanningSuccessCallback(baseView, requestCode))
    }

    /**
     * Fixed request code 0. getMikeAll sends the same request but lets the caller choose the code.
     */
    @JvmStatic
    fun contactCustomerService(baseView: BaseView) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/customer/service/contact"), signed(params), HelpKfCallback(baseView, 0))
    }

    /**
     * This overload has no confirm field. The payment method reaches PayOrGiftCallback as an Int
     * parsed from its text: "2" gives 2, and a null method turns into the text "null" and so 0.
     * The callback gets a new, empty GoodsBean.
     */
    @JvmStatic
    fun createGoodsOrder(baseView: BaseView, goodsCode: Any?, goodsNum: Any?, payMethod: Any?, coupon_id: Any? = null) {
        val params = HashMap<String, String>()
        if (goodsCode != null) params["goodsCode"] = goodsCode.toString()
        if (goodsNum != null) params["goodsNum"] = goodsNum.toString()
        if (payMethod != null) params["payMethod"] = payMethod.toString()
        if (coupon_id != null) params["coupon_id"] = coupon_id.toString()
        HttpClient.post(apiUrl("/japi/yoo/goods/order/create"), signed(params), PayOrGiftCallback(baseView, 0, payMethod.toString().toIntOrNull() ?: 0, com.valvavia.sly.android.bean.SectionGoodBean.GoodsBean()))
    }

    /**
     * Same as the overload above plus "confirm", which is always sent, "0" by default. The code is
     * fixed at 0 in both overloads.
     */
    @JvmStatic
    fun createGoodsOrder(baseView: BaseView, goodsCode: Any?, goodsNum: Any?, payMethod: Any?, confirm: Int = 0, coupon_id: Any? = null) {
        val params = HashMap<String, String>()
        if (goodsCode != null) params["goodsCode"] = goodsCode.toString()
        if (goodsNum != null) params["goodsNum"] = goodsNum.toString()
        if (payMethod != null) params["payMethod"] = payMethod.toString()
        params["confirm"] = confirm.toString()
        if (coupon_id != null) params["coupon_id"] = coupon_id.toString()
        HttpClient.post(apiUrl("/japi/yoo/goods/order/create"), signed(params), PayOrGiftCallback(baseView, 0, payMethod.toString().toIntOrNull() ?: 0, com.valvavia.sly.android.bean.SectionGoodBean.GoodsBean()))
    }

    /**
     * Creates a pay order. NativePayCallback receives payMethod as an Int only when it is a
     * Number; a text method such as "2" gives 0 here, unlike createGoodsOrder's text parsing.
     */
    @JvmStatic
    fun createPayOrder(baseView: BaseView, payMethod: Any?, couponId: Any?, externalInfo: Any?, type: Any?) {
        val params = HashMap<String, String>()
        if (payMethod != null) params["payMethod"] = payMethod.toString()
        if (couponId != null) params["couponId"] = couponId.toString()
        if (externalInfo != null) params["externalInfo"] = externalInfo.toString()
        if (type != null) params["type"] = type.toString()
        HttpClient.post(apiUrl("/japi/yoo/pay/order/create"), signed(params), NativePayCallback(baseView, 0, (payMethod as? Number)?.toInt() ?: 0))
    }

    /**
     * All room fields are always sent, the name and alert even when they are empty strings.
     * ignoreOldRoom becomes "1" or "0". actionId, not a requestCode, is the code RoomParamCallback
     * gets.
     */
    @JvmStatic
    fun createRelayRoom(ctx: BaseView, gameId: Long, flashMode: Int = 0, roomType: Int = 0, roomName: String = "", roomAlert: String = "", ignoreOldRoom: Boolean = false, isFollow: Int = 0, actionId: Int = 0) {
        val params = HashMap<String, String>()
        params["gameId"] = gameId.toString()
        params["flashMode"] = flashMode.toString()
        params["roomType"] = roomType.toString()
        params["roomName"] = roomName
        params["roomAlert"] = roomAlert
        params["ignoreOldRoom"] = if (ignoreOldRoom) "1" else "0"
        params["isFollow"] = isFollow.toString()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/createRelay"), signed(params), RoomParamCallback(ctx, actionId))
    }

    /**
     * Deletes the account with only signed parameters; AccountSettingCallback handles the answer.
     */
    @JvmStatic
    fun deleteAccount(baseView: BaseView, requestCode: Int) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/account/delete"), signed(params), AccountSettingCallback(baseView, requestCode))
    }

    /**
     * Deletes the account with a confirmation code sent as "arg1". LogoutCallback handles the
     * answer, unlike deleteAccount's callback.
     */
    @JvmStatic
    fun deleteAccountByCode(baseView: BaseView, code: String?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (code != null) params["arg1"] = code
        HttpClient.post(apiUrl("/japi/yoo/account/by/code/delete"), signed(params), LogoutCallback(baseView, requestCode))
    }

    /**
     * Deletes a stored archive. ArchiveRefreshCallback gets the code; unshareArchive and
     * shareArchive send the same two fields to their own paths.
     */
    @JvmStatic
    fun deleteArchive(baseView: BaseView, archivedId: Any?, defaultType: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (archivedId != null) params["archivedId"] = archivedId.toString()
        if (defaultType != null) params["defaultType"] = defaultType.toString()
        HttpClient.post(apiUrl("/japi/yoo/archive/delete"), signed(params), ArchiveRefreshCallback(baseView, requestCode))
    }

    /**
     * Deletes a comment by id sent as "arg1". CommentDeleteCallback gets null for its bean, unlike
     * deleteGameComment, which passes one.
     */
    @JvmStatic
    fun deleteComment(baseView: BaseView, commentId: Any?, arg2: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (commentId != null) params["arg1"] = commentId.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        HttpClient.post(apiUrl("/japi/yoo/comment/delete"), signed(params), CommentDeleteCallback(baseView, requestCode, null))
    }

    /**
     * With a bean, only its id is sent. Without one nothing is sent, and DraftBoxCallback gets a
     * newly built DataBean, so it never sees null.
     */
    @JvmStatic
    fun deleteDraft(baseView: BaseView, dataBean: DraftListBean.DataBean?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (dataBean != null) params["id"] = dataBean.id.toString()
        HttpClient.post(apiUrl("/japi/yoo/draft/delete"), signed(params), DraftBoxCallback(baseView, requestCode, dataBean ?: DraftListBean.DataBean()))
    }

    /** MessageDetailCallback's notice for a delete that concerns no club notice (only the club centre reads it). */
    private val noNotifyItem get() = SocietyNotifyItemEntity(com.valvavia.sly.android.bean.society.NotifyItem(0, msgType = 0, readTime = "", societyNo = 0, content = null,
        status = 0, changer_udbi = null, operator_udbi = null, society_udbi = null, applyId = 0, applyStatus = 0, societyReport = null))

    /**
     * Deletes or clears service messages. deleteOrClear goes as "arg1" and defaults to 0 for the
     * callback; the message list is serialized when present and replaced by a new empty list for
     * the callback when null.
     */
    @JvmStatic
    fun deleteMessages(baseView: BaseView, deleteOrClear: Int?, messageList: MessageServiceListBean.MessageList?, sender: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (deleteOrClear != null) params["arg1"] = deleteOrClear.toString()
        if (messageList != null) params["messageList"] = GsonUtils.toJson(messageList)
        if (sender != null) params["sender"] = sender.toString()
        // MessageDetailCallback always gets a notice entity: a new one from noNotifyItem, built on
        // this call.
        HttpClient.post(apiUrl("/japi/yoo/messages/delete"), signed(params), MessageDetailCallback(baseView, requestCode, deleteOrClear ?: 0, messageList ?: MessageServiceListBean.MessageList(), noNotifyItem))
    }

    /**
     * Deletes one of the user's key layouts by config id, sent as "arg1".
     */
    @JvmStatic
    fun deleteMyVb(baseView: BaseView, configId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (configId != null) params["arg1"] = configId.toString()
        HttpClient.post(apiUrl("/japi/yoo/my/vb/delete"), signed(params), VirtualKeyDeleteCallback(baseView, requestCode))
    }

    /**
     * Unlike the first deleteReply, the bean is required and always serialized; isPost is added
     * when present. Both overloads answer through ReplyCommentCallback.
     */
    @JvmStatic
    fun deleteReply(baseView: BaseView, id: Any?, dataBean: GameCommentReplyListBean.CommentBean, isPost: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        params["dataBean"] = GsonUtils.toJson(dataBean)
        if (isPost != null) params["isPost"] = isPost.toString()
        HttpClient.post(apiUrl("/japi/yoo/reply/delete"), signed(params), ReplyCommentCallback(baseView, requestCode, dataBean))
    }

    /**
     * requestCode is sent to the server as "code" and given to SocietyEditCallback as its third
     * argument. The callback's own request code comes from requestCode2 as an Int when it is a
     * Number, else 0.
     */
    @JvmStatic
    fun editSociety(baseView: BaseView, requestCode: Int, value: Any?, societyInfo: SocietyInfoBean?, requestCode2: Any?) {
        val params = HashMap<String, String>()
        if (value != null) params["value"] = value.toString()
        // societyNo is read through the nullable chain societyInfo, society, societyNo. If any
        // link is null the field is simply left out.
        societyInfo?.society?.societyNo?.let { params["societyNo"] = it }
        params["code"] = requestCode.toString()
        HttpClient.post(apiUrl("/japi/social/society/edit"), signed(params), SocietyEditCallback(baseView, (requestCode2 as? Number)?.toInt() ?: 0, requestCode, value?.toString() ?: ""))
    }

    /**
     * Enters a room by serial over GET. The next overload shares the path and callback but sends
     * game fields instead.
     */
    @JvmStatic
    fun enterRoom(baseView: BaseView, roomSerial: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (roomSerial != null) params["roomSerial"] = roomSerial.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/enter"), signed(params), StartGameStateCallback(baseView, requestCode))
    }

    /**
     * Enters by game mode, ddRid and game name. Overload choice here follows the argument count:
     * this one takes four values after the view.
     */
    @JvmStatic
    fun enterRoom(baseView: BaseView, gameMode: Any?, ddRid: Any?, gameName: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (gameMode != null) params["gameMode"] = gameMode.toString()
        if (ddRid != null) params["ddRid"] = ddRid.toString()
        if (gameName != null) params["gameName"] = gameName.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/enter"), signed(params), StartGameStateCallback(baseView, requestCode))
    }

    /**
     * Leaves an owner's fan team. quitFansGroup forwards here with request code 0.
     */
    @JvmStatic
    fun exitFanTeam(baseView: BaseView, ownerId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (ownerId != null) params["ownerId"] = ownerId.toString()
        HttpClient.post(apiUrl("/japi/yoo/fan/team/exit"), signed(params), FansManageCallback(baseView, requestCode))
    }

    /**
     * Leaves a live room. onlineId and sourceId are sent when present, and LiveRoomExitCallback
     * handles the answer.
     */
    @JvmStatic
    fun exitLiveRoom(baseView: BaseView, onlineId: Any?, sourceId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (onlineId != null) params["onlineId"] = onlineId.toString()
        if (sourceId != null) params["sourceId"] = sourceId.toString()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/live/exit"), signed(params), LiveRoomExitCallback(baseView, requestCode))
    }

    /**
     * Leaves a club by number; QuitSocietyCallback gets the caller's code.
     */
    @JvmStatic
    fun exitSociety(baseView: BaseView, societyNo: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (societyNo != null) params["societyNo"] = societyNo.toString()
        HttpClient.post(apiUrl("/japi/social/society/exit"), signed(params), QuitSocietyCallback(baseView, requestCode))
    }

    /**
     * Asks for a room game's comment score over GET; GameCommentScoreCallback handles the answer.
     */
    @JvmStatic
    fun fetchCommentScore(baseView: BaseView, roomId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        HttpClient.get(apiUrl("/japi/yoo/comment/score"), signed(params), GameCommentScoreCallback(baseView, requestCode))
    }

    /**
     * MainRecommendCallback receives the postIds text, or "". The same text is sent as "postIds",
     * so the server and the callback see the same list.
     */
    @JvmStatic
    fun fetchCommunityTop(baseView: BaseView, postIds: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (postIds != null) params["postIds"] = postIds.toString()
        HttpClient.get(apiUrl("/japi/yoo/community/top"), signed(params), MainRecommendCallback(baseView, requestCode, postIds?.toString() ?: ""))
    }

    /**
     * messageIndex is sent as "arg2" and also reaches DressListCallback as a Long, or 0 when it is
     * not a Number.
     */
    @JvmStatic
    fun fetchDressList(baseView: BaseView, dressId: String?, messageIndex: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (dressId != null) params["dressId"] = dressId
        if (messageIndex != null) params["arg2"] = messageIndex.toString()
        HttpClient.get(apiUrl("/japi/yoo/dress/list"), signed(params), DressListCallback(baseView, requestCode, (messageIndex as? Number)?.toLong() ?: 0L))
    }

    /**
     * Lists the seats of a chat room. MikeListCallback is shared with forceMikeAction,
     * getMikeRoom, requestMikeAction and the seat-lock requests.
     */
    @JvmStatic
    fun fetchMikeList(baseView: BaseView, chatRoomId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (chatRoomId != null) params["chatRoomId"] = chatRoomId.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/list"), signed(params), MikeListCallback(baseView, requestCode))
    }

    /**
     * Loads announcements with only the signed common parameters.
     */
    @JvmStatic
    fun fetchNotices(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/notices"), signed(params), AnnouncementCallback(baseView, requestCode))
    }

    /**
     * Only forwards to refreshRelayTop with its default code 0; reportPageShow does the same.
     */
    @JvmStatic
    fun fetchPageState(baseView: BaseView) = refreshRelayTop(baseView)

    /**
     * Loads one post by id. requestPostDetail uses the same callback on another path.
     */
    @JvmStatic
    fun fetchPostItem(baseView: BaseView, postId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (postId != null) params["postId"] = postId.toString()
        HttpClient.get(apiUrl("/japi/yoo/post/item"), signed(params), PostItemCallback(baseView, requestCode))
    }

    /**
     * showFlag and type are always sent and also given to ReplyListCallback, showFlag as its
     * request code. pageSize goes as "arg4".
     */
    @JvmStatic
    fun fetchPostReplies(baseView: BaseView, commentId: Any?, arg2: Any?, pageIndex: Any?, pageSize: Any?, type: String = "", showFlag: Int = 0) {
        val params = HashMap<String, String>()
        if (commentId != null) params["commentId"] = commentId.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        if (pageIndex != null) params["pageIndex"] = pageIndex.toString()
        if (pageSize != null) params["arg4"] = pageSize.toString()
        params["type"] = type
        params["showFlag"] = showFlag.toString()
        HttpClient.get(apiUrl("/japi/yoo/post/replies"), signed(params), ReplyListCallback(baseView, showFlag, type))
    }

    /**
     * The request code is isFirst as an Int when it is a Number, else 0. isFirst is also sent as
     * "arg1", with page number and page size as "arg2" and "arg3".
     */
    @JvmStatic
    fun fetchRecommendGames(baseView: BaseView, isFirst: Any?, pageNo: Int?, pageSize: Int?) {
        val params = HashMap<String, String>()
        if (isFirst != null) params["arg1"] = isFirst.toString()
        if (pageNo != null) params["arg2"] = pageNo.toString()
        if (pageSize != null) params["arg3"] = pageSize.toString()
        HttpClient.get(apiUrl("/japi/yoo/recommend/games"), signed(params), FollowUidListCallback(baseView, (isFirst as? Number)?.toInt() ?: 0))
    }

    /**
     * SectionGoodsByKeyCallback receives the goods key, or "". The key itself is sent as "arg1".
     */
    @JvmStatic
    fun fetchRoomCoinRedPackets(baseView: BaseView, goodsKey: String?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (goodsKey != null) params["arg1"] = goodsKey
        HttpClient.get(apiUrl("/japi/yoo/v2/room/coin/red/packets"), signed(params), SectionGoodsByKeyCallback(baseView, requestCode, goodsKey ?: ""))
    }

    /**
     * Room info with no fields and code 0. loadRoomInfo hits the same path with a session id and
     * RoomOnlineCallback.
     */
    @JvmStatic
    fun fetchRoomInfo(baseView: BaseView) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/info"), signed(params), DiscardingCallback(baseView, 0))
    }

    @JvmStatic
    fun fetchRoomPkRecord(baseView: BaseView, bounds: Any?, requestCode: Int = 0) {
        // The soldiers with their unlock levels (GameApi.getRbSoldiers' request); the callers' level Bundle
        // (lastLevel, currentLevel) goes with the answer to handleSoldierList, which picks the unlocked ones.
        val params = HashMap<String, String>()
        // bounds is given to the callback only when it is a Bundle; any other value gives null. It
        // is not sent to the server.
        HttpClient.get(apiUrl("/japi/yoo/rb/soldiers"), signed(params), PkRoomSoldierCallback(baseView, requestCode, bounds as? Bundle))
    }

    /**
     * Loads a room section. The key and the room serial go as "arg1" and "arg2", and
     * FanTeamAddCallback handles the answer.
     */
    @JvmStatic
    fun fetchRoomSection(baseView: BaseView, sectionKey: String?, roomSerial: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (sectionKey != null) params["arg1"] = sectionKey
        if (roomSerial != null) params["arg2"] = roomSerial.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/section"), signed(params), FanTeamAddCallback(baseView, requestCode))
    }

    /**
     * Loads search keywords; the untyped arg1 is sent when present.
     */
    @JvmStatic
    fun fetchSearchKeywords(baseView: BaseView, arg1: Int?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        HttpClient.get(apiUrl("/japi/yoo/search/keywords"), signed(params), SearchSuggestCallback(baseView, requestCode))
    }

    /**
     * Search recommendations with only the signed parameters; SearchResultCallback gets the
     * caller's code.
     */
    @JvmStatic
    fun fetchSearchRecommends(baseView: BaseView, requestCode: Int) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/search/recommends"), signed(params), SearchResultCallback(baseView, requestCode))
    }

    /**
     * type is always sent. The callback's request code is requestId, not requestCode; both default
     * to 0.
     */
    @JvmStatic
    fun fetchSectionGoods(baseView: BaseView, goodsKey: String?, type: Int = 0, requestId: Int = 0, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (goodsKey != null) params["goodsKey"] = goodsKey
        params["type"] = type.toString()
        HttpClient.get(apiUrl("/japi/yoo/section/goods"), signed(params), SectionGoodsByKeyCallback(baseView, requestId, goodsKey ?: ""))
    }

    /**
     * Pages a club's post list. The request code is mode as an Int when it is a Number, else 0;
     * mode is also sent.
     */
    @JvmStatic
    fun fetchSectionGoods(baseView: BaseView, id: Any?, tab: Any?, sort: Any?, page: Any?, pageSize: Any?, mode: Any?) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (tab != null) params["tab"] = tab.toString()
        if (sort != null) params["sort"] = sort.toString()
        if (mode != null) params["mode"] = mode.toString()
        HttpClient.get(apiUrl("/japi/social/society/post/list"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), GroupPostListCallback(baseView, (mode as? Number)?.toInt() ?: 0))
    }

    /**
     * Same as the overload above plus arg7. A mode that is not a Number falls back to requestCode
     * instead of 0.
     */
    @JvmStatic
    fun fetchSectionGoods(baseView: BaseView, id: Any?, tab: Any?, sort: Any?, page: Any?, pageSize: Any?, mode: Any?, arg7: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (tab != null) params["tab"] = tab.toString()
        if (sort != null) params["sort"] = sort.toString()
        if (mode != null) params["mode"] = mode.toString()
        if (arg7 != null) params["arg7"] = arg7.toString()
        HttpClient.get(apiUrl("/japi/social/society/post/list"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), GroupPostListCallback(baseView, (mode as? Number)?.toInt() ?: requestCode))
    }

    /**
     * Image list of a section by key; SectionImageCallback gets the key, or "".
     */
    @JvmStatic
    fun fetchSectionImageList(baseView: BaseView, key: String?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (key != null) params["key"] = key
        HttpClient.get(apiUrl("/japi/yoo/section/image/list"), signed(params), SectionImageCallback(baseView, requestCode, key ?: ""))
    }

    /**
     * Share status with request code 0. fetchSharedVb, requestSharedKey and requestSharedVb also
     * answer through VbPostCallback.
     */
    @JvmStatic
    fun fetchShareStatus(baseView: BaseView, shareId: Int?) {
        val params = HashMap<String, String>()
        if (shareId != null) params["shareId"] = shareId.toString()
        HttpClient.get(apiUrl("/japi/yoo/share/status"), signed(params), VbPostCallback(baseView, 0))
    }

    /**
     * Same path and callback as requestSharedVb, which takes the same arguments.
     */
    @JvmStatic
    fun fetchSharedVb(baseView: BaseView, shareId: Int?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (shareId != null) params["shareId"] = shareId.toString()
        HttpClient.get(apiUrl("/japi/yoo/shared/vb"), signed(params), VbPostCallback(baseView, requestCode))
    }

    /**
     * Despite the shield wording of its name, this asks the avatar recommend list, and
     * AvatarListCallback handles the answer.
     */
    @JvmStatic
    fun fetchShieldUidList(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/avatar/recommend/list"), signed(params), AvatarListCallback(baseView, requestCode))
    }

    /**
     * Club archive with code 0. MySocietyCallback is shared with getMySociety and
     * requestMySociety.
     */
    @JvmStatic
    fun fetchSocietyArchive(baseView: BaseView) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/social/society/archive"), signed(params), MySocietyCallback(baseView, 0))
    }

    /**
     * Pages club messages, with 1 and 20 when the paging values are not Numbers.
     */
    @JvmStatic
    fun fetchSocietyMessages(baseView: BaseView, pageIndex: Any?, pageSize: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/social/society/messages"), ParamSigner.addPagingParams(params, true, (pageIndex as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), SocietyNotifyCallback(baseView, requestCode))
    }

    /**
     * Games of a target id with code 0. requestZoneGames and requestVbGames also answer through
     * CategoryListCallback.
     */
    @JvmStatic
    fun fetchTargetGames(baseView: BaseView, id: Any?) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        HttpClient.get(apiUrl("/japi/yoo/target/games"), signed(params), CategoryListCallback(baseView, 0))
    }

    @JvmStatic
    fun requestAndroidUnionConfig(baseView: BaseView, requestCode: Int = 0) {
        // Builds a fresh empty map inline: there are no request-specific fields, only what the
        // signer adds.
        HttpClient.get(apiUrl("/japi/yoo/android/union/config"), signed(HashMap()), UnionConfigCallback(baseView, requestCode))
    }

    @JvmStatic
    fun requestNimAuth(baseView: BaseView, requestCode: Int = 0) {
        // Asks for the messaging (NIM) credentials; MainActivityCallback handles the answer.
        HttpClient.get(apiUrl("/japi/yoo/nim/auth"), signed(HashMap()), MainActivityCallback(baseView, requestCode))
    }

    @JvmStatic
    fun fetchUnreadCount(baseView: BaseView, requestCode: Int = 0) {
        // Unread count with only signed parameters.
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/unread/count"), signed(params), UnreadCountCallback(baseView, requestCode))
    }

    /**
     * Sets a new password over GET: the phone as "arg1", the code as "text" and the new password
     * as "arg3".
     */
    @JvmStatic
    fun findPassword(baseView: BaseView, phone: Any?, text: String?, password: String?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (phone != null) params["arg1"] = phone.toString()
        if (text != null) params["text"] = text
        if (password != null) params["arg3"] = password
        HttpClient.get(apiUrl("/japi/yoo/password"), signed(params), ResetPasswordCallback(baseView, requestCode))
    }

    /**
     * Publishes a post. Each of the eight fields is sent only when non-null, so an edit and a new
     * post differ only by which ids are present.
     */
    @JvmStatic
    fun publishPost(baseView: BaseView, groupId: Any?, subGroupId: Any?, postId: Any?, title: Any?, content: Any?, voteId: Any?, topicIds: Any?, draftId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (groupId != null) params["groupId"] = groupId.toString()
        if (subGroupId != null) params["subGroupId"] = subGroupId.toString()
        if (postId != null) params["postId"] = postId.toString()
        if (title != null) params["title"] = title.toString()
        if (content != null) params["content"] = content.toString()
        if (voteId != null) params["voteId"] = voteId.toString()
        if (topicIds != null) params["topicIds"] = topicIds.toString()
        if (draftId != null) params["draftId"] = draftId.toString()
        HttpClient.post(apiUrl("/japi/yoo/post/publish"), signed(params), PublishDiscussCallback(baseView, requestCode))
    }

    /**
     * Uploads exactly one image; the File is wrapped in a one-element list rather than going
     * through filesOf.
     */
    @JvmStatic
    fun uploadPostImage(baseView: BaseView, file: File, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.upload(apiUrl("/japi/yoo/post/image/upload"), signed(params), "file", listOf(file), PostImageUploadCallback(baseView, requestCode))
    }

    /**
     * Saves a post draft. draftId, when present, lets the server update an existing draft rather
     * than make a new one.
     */
    @JvmStatic
    fun savePostDraft(baseView: BaseView, groupId: Any?, title: Any?, content: Any?, draftId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (groupId != null) params["groupId"] = groupId.toString()
        if (title != null) params["title"] = title.toString()
        if (content != null) params["content"] = content.toString()
        if (draftId != null) params["draftId"] = draftId.toString()
        HttpClient.post(apiUrl("/japi/yoo/post/draft/save"), signed(params), DraftItemCallback(baseView, requestCode))
    }

    /**
     * CommunityTopCallback gets a fixed 0 as its third argument.
     */
    @JvmStatic
    fun requestGroupTopList(baseView: BaseView, groupId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (groupId != null) params["groupId"] = groupId.toString()
        HttpClient.get(apiUrl("/japi/yoo/group/top/list"), signed(params), CommunityTopCallback(baseView, requestCode, 0))
    }

    /**
     * Sub-groups of a group by id over GET.
     */
    @JvmStatic
    fun requestGroupSublist(baseView: BaseView, groupId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (groupId != null) params["groupId"] = groupId.toString()
        HttpClient.get(apiUrl("/japi/yoo/group/sublist"), signed(params), CommunityGroupSublistCallback(baseView, requestCode))
    }

    /**
     * Page index and size are sent as plain fields here, not through addPagingParams.
     */
    @JvmStatic
    fun requestGroupListFollow(baseView: BaseView, pageIndex: Int, pageSize: Int, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["pageIndex"] = pageIndex.toString()
        params["pageSize"] = pageSize.toString()
        HttpClient.get(apiUrl("/japi/yoo/group/follow/list"), signed(params), CommunityGroupListCallback(baseView, requestCode))
    }

    /**
     * follow is sent as "1" or "0". The group id and the Boolean also go to
     * CommunityGroupFollowCallback, so the answer can be applied to the right group.
     */
    @JvmStatic
    fun requestGroupFollow(baseView: BaseView, groupId: Long, follow: Boolean, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["groupId"] = groupId.toString()
        params["follow"] = (if (follow) 1 else 0).toString()
        HttpClient.post(apiUrl("/japi/yoo/group/follow"), signed(params), CommunityGroupFollowCallback(baseView, requestCode, groupId, follow))
    }

    /**
     * All four fields are always sent as plain values; PostSelectCallback handles the answer.
     */
    @JvmStatic
    fun requestInsertPostList(baseView: BaseView, type: Int, postId: Long, pageIndex: Int, pageSize: Int, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["type"] = type.toString()
        params["postId"] = postId.toString()
        params["pageIndex"] = pageIndex.toString()
        params["pageSize"] = pageSize.toString()
        HttpClient.get(apiUrl("/japi/yoo/post/insert/list"), signed(params), PostSelectCallback(baseView, requestCode))
    }

    /**
     * GroupDetailCallback gets a fixed 0 as its third argument; setChapter passes a position there
     * instead.
     */
    @JvmStatic
    fun requestGroupDetail(baseView: BaseView, groupId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (groupId != null) params["groupId"] = groupId.toString()
        HttpClient.get(apiUrl("/japi/yoo/group/detail"), signed(params), GroupDetailCallback(baseView, requestCode, 0))
    }

    @JvmStatic
    fun followGroup(baseView: BaseView, id: Any?, followed: Any?, requestCode: Int = 0) {
        // followed is sent as "arg2". The callback's flag is true only for a Boolean true or an
        // Int 1: a Long 1L or the text "1" gives false. The group id goes to it as a Long, or 0.
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (followed != null) params["arg2"] = followed.toString()
        HttpClient.post(apiUrl("/japi/yoo/group/follow"), signed(params), CommunityGroupFollowCallback(baseView, requestCode, (id as? Number)?.toLong() ?: 0L, followed == true || followed == 1))
    }

    /**
     * The first forceMikeAction sends a seat id. A three-value call resolves here, since the other
     * overload requires its duration.
     */
    @JvmStatic
    fun forceMikeAction(baseView: BaseView, action: Int?, id: String?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (action != null) params["arg1"] = action.toString()
        if (id != null) params["id"] = id
        HttpClient.get(apiUrl("/japi/yoo/v2/room/action/force"), signed(params), MikeListCallback(baseView, requestCode))
    }

    /**
     * The second overload sends mikeId and duration instead of id; the path and MikeListCallback
     * are the same.
     */
    @JvmStatic
    fun forceMikeAction(baseView: BaseView, action: Int?, mikeId: Any?, duration: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (action != null) params["arg1"] = action.toString()
        if (mikeId != null) params["mikeId"] = mikeId.toString()
        if (duration != null) params["duration"] = duration.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/action/force"), signed(params), MikeListCallback(baseView, requestCode))
    }

    /**
     * Pages the recommendation wall by page, sent as text when present.
     */
    @JvmStatic
    fun getAlWall(baseView: BaseView, page: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (page != null) params["page"] = page.toString()
        HttpClient.get(apiUrl("/japi/yoo/al/wall"), signed(params), AlWallCallback(baseView, requestCode))
    }

    /** One entry of the recommendation wall, for AlWallDetailFragment. */
    @JvmStatic
    fun getAlWallDetail(baseView: BaseView, id: Long, requestCode: Int = 0) {
        // The id is always sent.
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        HttpClient.get(apiUrl("/japi/yoo/al/wall/detail"), signed(params), AlWallDetailCallback(baseView, requestCode))
    }

    /**
     * requestId is sent as "arg1" and also used as the code, 0 when null.
     */
    @JvmStatic
    fun getAuthorizeInfo(baseView: BaseView, requestId: Int?) {
        val params = HashMap<String, String>()
        if (requestId != null) params["arg1"] = requestId.toString()
        HttpClient.get(apiUrl("/japi/yoo/authorize/info"), signed(params), BindInfoCallback(baseView, requestId ?: 0))
    }

    /**
     * pageIndex keeps its name while pageSize goes as "arg2"; ChatGiftCallback handles the answer.
     */
    @JvmStatic
    fun getBackpackGoods(baseView: BaseView, pageIndex: Any?, pageSize: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (pageIndex != null) params["pageIndex"] = pageIndex.toString()
        if (pageSize != null) params["arg2"] = pageSize.toString()
        HttpClient.get(apiUrl("/japi/yoo/backpack/goods"), signed(params), ChatGiftCallback(baseView, requestCode))
    }

    /**
     * CardListCallback receives type as an Int and id as a Long, each 0 when not a Number.
     * loadBackpack reuses this callback with other values.
     */
    @JvmStatic
    fun getCardList(baseView: BaseView, type: Any?, id: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (type != null) params["arg1"] = type.toString()
        if (id != null) params["id"] = id.toString()
        HttpClient.get(apiUrl("/japi/yoo/card/list"), signed(params), CardListCallback(baseView, requestCode, (type as? Number)?.toInt() ?: 0, (id as? Number)?.toLong() ?: 0L))
    }

    /**
     * Another name for commonH5Url.
     */
    @JvmStatic
    fun getCommonH5Path(path: String): String = commonH5Url(path)

    /**
     * Draft detail by id, sent as "arg1".
     */
    @JvmStatic
    fun getDraftDetail(baseView: BaseView, draftId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (draftId != null) params["arg1"] = draftId.toString()
        HttpClient.get(apiUrl("/japi/yoo/draft/detail"), signed(params), DraftDetailCallback(baseView, requestCode))
    }

    /**
     * DressListCallback receives userId as a Long, or 0, for its third argument.
     */
    @JvmStatic
    fun getDressInfoList(baseView: BaseView, ids: Any?, userId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (ids != null) params["ids"] = ids.toString()
        if (userId != null) params["userId"] = userId.toString()
        HttpClient.get(apiUrl("/japi/yoo/dress/info/list"), signed(params), DressListCallback(baseView, requestCode, (userId as? Number)?.toLong() ?: 0L))
    }

    /**
     * Outfit list by ordinal, refreshing state and goods id; OutfitDressListCallback handles the
     * answer.
     */
    @JvmStatic
    fun getDressList(baseView: BaseView, ordinal: Any?, refreshing: Any?, goodsId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (ordinal != null) params["ordinal"] = ordinal.toString()
        if (refreshing != null) params["refreshing"] = refreshing.toString()
        if (goodsId != null) params["goodsId"] = goodsId.toString()
        HttpClient.get(apiUrl("/japi/yoo/dress/list"), signed(params), OutfitDressListCallback(baseView, requestCode))
    }

    /**
     * Play-duration leaderboard of a room's game.
     */
    @JvmStatic
    fun getDurationLeaderboard(baseView: BaseView, roomId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        HttpClient.get(apiUrl("/japi/yoo/duration/leaderboard"), signed(params), GameDurationRankingCallback(baseView, requestCode))
    }

    /** Page the rich editor loads for writing. */
    @JvmStatic
    fun getEditorLoadUrl(): String = commonH5Url("/editor")

    /**
     * The owner id is sent as "arg1" and reaches FanTeamInfoLoadedCallback as a Long, or 0.
     */
    @JvmStatic
    fun getFanTeamInfo(baseView: BaseView, ownerId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (ownerId != null) params["arg1"] = ownerId.toString()
        HttpClient.get(apiUrl("/japi/yoo/fan/team/info"), signed(params), FanTeamInfoLoadedCallback(baseView, requestCode, (ownerId as? Number)?.toLong() ?: 0L))
    }

    /**
     * GameConfigCallback gets null for its config here; updateGameConfig passes a real one.
     */
    @JvmStatic
    fun getFileListByIds(baseView: BaseView, id: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        HttpClient.get(apiUrl("/japi/yoo/file/list/by/ids"), signed(params), GameConfigCallback(baseView, requestCode, null))
    }

    /**
     * tag and relationType are always sent, 0 by default. The paging values fall back to 1 and 20
     * when they are not Numbers.
     */
    @JvmStatic
    fun getFollowFanList(baseView: BaseView, tag: Int = 0, page: Any? = null, pageSize: Any? = null, relationType: Int = 0, nickname: Any? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["tag"] = tag.toString()
        params["relationType"] = relationType.toString()
        if (nickname != null) params["nickname"] = nickname.toString()
        HttpClient.get(apiUrl("/japi/yoo/follow/fan/list"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), FollowFanListCallback(baseView, requestCode))
    }

    /**
     * AtListCallback receives the page as text, or "", while the page also drives the paging
     * fields.
     */
    @JvmStatic
    fun getFollowList(baseView: BaseView, arg1: Int?, page: Any?, pageSize: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        HttpClient.get(apiUrl("/japi/yoo/follow/list"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), AtListCallback(baseView, requestCode, page?.toString() ?: ""))
    }

    @JvmStatic
    fun getFollowerList(baseView: BaseView, tag: Int?, page: Any?, pageSize: Any?, relationType: Int?, followerId: Any?, keyword: Any?) {
        // The fans list of getFollowFanList (tag, relationType 2), for [followerId] when given.
        val params = HashMap<String, String>()
        if (tag != null) params["tag"] = tag.toString()
        if (relationType != null) params["relationType"] = relationType.toString()
        if (followerId != null) params["followerId"] = followerId.toString()
        if (keyword != null) params["nickname"] = keyword.toString()
        HttpClient.get(apiUrl("/japi/yoo/follow/fan/list"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), FollowFanListCallback(baseView, 0))
    }

    /**
     * status is always sent, "" by default, and showLoading is sent when present.
     */
    @JvmStatic
    fun getGameLibrary(baseView: BaseView, showLoading: Any? = null, status: String = "", pageNo: Any? = null, pageSize: Any? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (showLoading != null) params["showLoading"] = showLoading.toString()
        params["status"] = status
        HttpClient.get(apiUrl("/japi/yoo/game/library"), ParamSigner.addPagingParams(params, true, (pageNo as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), GameLibraryListCallback(baseView, requestCode))
    }

    /**
     * The keyword goes as "arg1". pageNo is a plain Int here, so the paging helper gets it as it
     * is, 0 by default.
     */
    @JvmStatic
    fun getGameLibrary(baseView: BaseView, keyword: Any? = null, isSearch: Any? = null, status: String = "", pageNo: Int = 0, pageSize: Any? = null, requestCode: Int = 0, showLoading: Any? = null, isRecent: Any? = null) {
        val params = HashMap<String, String>()
        if (keyword != null) params["arg1"] = keyword.toString()
        if (isSearch != null) params["isSearch"] = isSearch.toString()
        params["status"] = status
        if (showLoading != null) params["showLoading"] = showLoading.toString()
        if (isRecent != null) params["isRecent"] = isRecent.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/library"), ParamSigner.addPagingParams(params, true, pageNo ?: 1, (pageSize as? Number)?.toInt() ?: 20), GameLibraryListCallback(baseView, requestCode))
    }

    /**
     * Column type, tag, category and keyword are each sent when present; GameLibrarySearchCallback
     * handles the answer.
     */
    @JvmStatic
    fun getGameList(baseView: BaseView, page: Any?, pageSize: Any?, columnType: Any?, tag: Any?, categoryId: Any?, keyword: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (columnType != null) params["columnType"] = columnType.toString()
        if (tag != null) params["tag"] = tag.toString()
        if (categoryId != null) params["categoryId"] = categoryId.toString()
        if (keyword != null) params["keyword"] = keyword.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/list"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), GameLibrarySearchCallback(baseView, requestCode))
    }

    /** Gift goods of a section; a positive type is sent as "type". */
    @JvmStatic
    fun getGiftGoods(baseView: BaseView, goodsKey: String, type: Int = 0, page: Int = 1, size: Int = 20, requestCode: Int = 0) {
        // The goods key always goes as "key". A type above 0 is sent and a type of 0 or below is
        // left out. For example type = 0 sends no "type", and type = 2 sends "2".
        val params = HashMap<String, String>()
        params["key"] = goodsKey
        if (type > 0) params["type"] = type.toString()
        HttpClient.get(apiUrl("/japi/yoo/section/goods"), ParamSigner.addPagingParams(params, true, page, size), SectionGoodsByKeyCallback(baseView, requestCode, goodsKey))
    }

    /**
     * CardGoodTotalCallback gets a fixed 0 as its third argument here.
     */
    @JvmStatic
    fun getGoodsByCodes(baseView: BaseView, mallCodes: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (mallCodes != null) params["mallCodes"] = mallCodes.toString()
        HttpClient.get(apiUrl("/japi/yoo/goods/by/codes"), signed(params), CardGoodTotalCallback(baseView, requestCode, 0))
    }

    /**
     * GoodsDetailCallback receives the code text, or null.
     */
    @JvmStatic
    fun getGoodsItem(baseView: BaseView, code: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (code != null) params["code"] = code.toString()
        HttpClient.get(apiUrl("/japi/yoo/goods/item"), signed(params), GoodsDetailCallback(baseView, requestCode, code?.toString()))
    }

    /**
     * GoodsDetailListCallback receives the showValues text, or null.
     */
    @JvmStatic
    fun getGoodsItems(baseView: BaseView, showValues: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (showValues != null) params["showValues"] = showValues.toString()
        HttpClient.get(apiUrl("/japi/yoo/goods/items"), signed(params), GoodsDetailListCallback(baseView, requestCode, showValues?.toString()))
    }

    /**
     * type is sent as "arg1" and also becomes the code when it is a Number, else requestCode.
     */
    @JvmStatic
    fun getLatestSignInfo(baseView: BaseView, type: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (type != null) params["arg1"] = type.toString()
        HttpClient.get(apiUrl("/japi/yoo/latest/sign/info"), signed(params), SignInfoCallback(baseView, (type as? Number)?.toInt() ?: requestCode))
    }

    /**
     * Despite its name, this sends the customer service contact request, the same as
     * contactCustomerService but with the caller's code.
     */
    @JvmStatic
    fun getMikeAll(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/customer/service/contact"), signed(params), HelpKfCallback(baseView, requestCode))
    }

    /**
     * MikeQueueCallback's flag is true only when roomId is itself the Boolean true; a numeric or
     * text room id gives false.
     */
    @JvmStatic
    fun getMikeQueueList(baseView: BaseView, roomId: Any?, lastId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (lastId != null) params["lastId"] = lastId.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/queue/list"), signed(params), MikeQueueCallback(baseView, requestCode, (roomId as? Boolean) ?: false))
    }

    /**
     * requestId is always sent, 0 by default, but does not become the code: MikeListCallback gets
     * requestCode.
     */
    @JvmStatic
    fun getMikeRoom(baseView: BaseView, id: Any?, requestId: Int = 0, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        params["requestId"] = requestId.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/get"), signed(params), MikeListCallback(baseView, requestCode))
    }

    /**
     * The user's archives with only the signed parameters.
     */
    @JvmStatic
    fun getMyArchive(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/my/archive"), signed(params), MyArchiveListCallback(baseView, requestCode))
    }

    /**
     * Played games; arg1 is sent when present.
     */
    @JvmStatic
    fun getPlayedGames(baseView: BaseView, arg1: Int?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        HttpClient.get(apiUrl("/japi/yoo/played/games"), signed(params), RecentPlayCallback(baseView, requestCode))
    }

    /**
     * Loads privacy settings; PrivacySettingUpdateCallback handles the answer, and the switch
     * setter uses another callback.
     */
    @JvmStatic
    fun getPrivacySettings(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/privacy/settings"), signed(params), PrivacySettingUpdateCallback(baseView, requestCode))
    }

    /**
     * Same path and callback as requestHomeGameRank; the rank type goes as "arg1" in both.
     */
    @JvmStatic
    fun getRankList(baseView: BaseView, type: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (type != null) params["arg1"] = type.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/home/rank"), signed(params), HomeRankListCallback(baseView, requestCode))
    }

    /**
     * Recommendation by action type; RoomRecommendTagCallback gets the caller's code.
     */
    @JvmStatic
    fun getRelayRecommend(baseView: BaseView, actionType: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (actionType != null) params["actionType"] = actionType.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/recommend"), signed(params), RoomRecommendTagCallback(baseView, requestCode))
    }

    /**
     * Details of recommended rooms for a list of game ids, sent as text.
     */
    @JvmStatic
    fun getRelayRecommendDetails(baseView: BaseView, gameIds: Any?, arg2: Int?, isLastPage: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (gameIds != null) params["gameIds"] = gameIds.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        if (isLastPage != null) params["isLastPage"] = isLastPage.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/recommend/details"), signed(params), RoomRelayCallback(baseView, requestCode))
    }

    /**
     * Top rooms with code 0; arg1 and count are sent when present.
     */
    @JvmStatic
    fun getRelayTop(baseView: BaseView, arg1: Int?, count: Any?) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (count != null) params["count"] = count.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/top"), signed(params), OweRoomListCallback(baseView, 0))
    }

    /**
     * Comments replied to the user, paged with 1 and 20 as fallbacks.
     */
    @JvmStatic
    fun getRepliedComments(baseView: BaseView, pageIndex: Any?, pageSize: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/replied/comments"), ParamSigner.addPagingParams(params, true, (pageIndex as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), MessageCommentListCallback(baseView, requestCode))
    }

    /**
     * All four optional fields are sent as text, args included, even when it is a Bundle.
     */
    @JvmStatic
    fun getRoomAvatarInfo(baseView: BaseView, arg1: Int?, userId: Any?, arg3: Any?, args: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (userId != null) params["userId"] = userId.toString()
        if (arg3 != null) params["arg3"] = arg3.toString()
        if (args != null) params["args"] = args.toString()
        // A Bundle in args picks RoomAvatarProfileCallback with that Bundle. Any other args picks
        // RoomAvatarInfoCallback with the user id text, or "".
        HttpClient.get(apiUrl("/japi/yoo/v2/room/avatar/info"), signed(params), if (args is Bundle) RoomAvatarProfileCallback(baseView, requestCode, args) else RoomAvatarInfoCallback(baseView, requestCode, userId?.toString() ?: ""))
    }

    /**
     * Room by serial; GameRoomCallback, which setCaptionDefaults also uses.
     */
    @JvmStatic
    fun getRoomBySerial(baseView: BaseView, roomSerial: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomSerial != null) params["roomSerial"] = roomSerial.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/by/serial"), signed(params), GameRoomCallback(baseView, requestCode))
    }

    /** The room's share links, asked by the room's 分享 once the user's club is known (4134): its share board (type 1). */
    @JvmStatic
    fun getRoomInfo(baseView: BaseView, roomId: Any?, requestCode: Int = 0) {
        // GET on the room share-links path; StartGameCallback gets the caller's code.
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/share/links"), signed(params), StartGameCallback(baseView, requestCode))
    }

    /**
     * RoomManagerListCallback gets null for its Bundle; requestRoomAvatarInfo passes one on the
     * same path.
     */
    @JvmStatic
    fun getRoomManagerList(baseView: BaseView, roomId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/manager/list"), signed(params), RoomManagerListCallback(baseView, requestCode, null))
    }

    /**
     * Pages the mute list of a room, with lastId when present.
     */
    @JvmStatic
    fun getRoomMuteList(baseView: BaseView, roomId: Any?, pageNo: Any?, pageSize: Any?, lastId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (lastId != null) params["lastId"] = lastId.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/mute/list"), ParamSigner.addPagingParams(params, true, (pageNo as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), RoomMuteCallback(baseView, requestCode))
    }

    /**
     * Pages the room user list. RoomBlackListCallback's flag is true only when roomId is the
     * Boolean true.
     */
    @JvmStatic
    fun getRoomUserList(baseView: BaseView, roomId: Any?, pageNo: Any?, pageSize: Any?, lastId: Any?, arg5: Any?, arg6: Int?, keyword: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (lastId != null) params["lastId"] = lastId.toString()
        if (arg5 != null) params["arg5"] = arg5.toString()
        if (arg6 != null) params["arg6"] = arg6.toString()
        if (keyword != null) params["keyword"] = keyword.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/user/list"), ParamSigner.addPagingParams(params, true, (pageNo as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), RoomBlackListCallback(baseView, requestCode, (roomId as? Boolean) ?: false))
    }

    /**
     * RoomUserStatusCallback receives userId as a Long, or 0, and the extras Bundle. A new empty
     * Bundle is used when none is passed.
     */
    @JvmStatic
    fun getRoomUserStatus(baseView: BaseView, roomId: Any?, userId: Any?, requestCode: Int = 0, extras: Bundle = Bundle()) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (userId != null) params["arg2"] = userId.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/user/status"), signed(params), RoomUserStatusCallback(baseView, requestCode, (userId as? Number)?.toLong() ?: 0L, extras))
    }

    /**
     * Section image by key ("arg1") and id; GameDetailSectionCallback handles the answer.
     */
    @JvmStatic
    fun getSectionImage(baseView: BaseView, sectionKey: String?, id: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (sectionKey != null) params["arg1"] = sectionKey
        if (id != null) params["id"] = id.toString()
        HttpClient.get(apiUrl("/japi/yoo/section/image"), signed(params), GameDetailSectionCallback(baseView, requestCode))
    }

    /**
     * Share configuration with code 0. setChapterDefaults also answers through
     * MikeUnlockAllCallback.
     */
    @JvmStatic
    fun getShareConfig(baseView: BaseView, roomId: Any?, shareId: Any?) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (shareId != null) params["shareId"] = shareId.toString()
        HttpClient.get(apiUrl("/japi/yoo/share/config"), signed(params), MikeUnlockAllCallback(baseView, 0))
    }

    /**
     * Club apply status by number, sent as "arg1".
     */
    @JvmStatic
    fun getSocietyApplyStatus(baseView: BaseView, societyNo: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (societyNo != null) params["arg1"] = societyNo.toString()
        HttpClient.get(apiUrl("/japi/social/society/apply/status"), signed(params), SocietyDetailCallback(baseView, requestCode))
    }

    /**
     * Game ranking of a club room.
     */
    @JvmStatic
    fun getSocietyGameRanking(baseView: BaseView, roomId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        HttpClient.get(apiUrl("/japi/social/society/game/ranking"), signed(params), SocietyGameRankingCallback(baseView, requestCode))
    }

    /**
     * Club info by session id; the same callback as banner() with the caller's code.
     */
    @JvmStatic
    fun getSocietyInfo(baseView: BaseView, sessionId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (sessionId != null) params["sessionId"] = sessionId.toString()
        HttpClient.get(apiUrl("/japi/social/society/info"), signed(params), SocietyInfoSaveCallback(baseView, requestCode))
    }

    /**
     * MemberLevelCallback is taken from the fragment package, named in full inline.
     */
    @JvmStatic
    fun getSocietyMemberLevels(baseView: BaseView, sessionId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (sessionId != null) params["sessionId"] = sessionId.toString()
        HttpClient.get(apiUrl("/japi/social/society/member/levels"), signed(params), com.valvavia.sly.android.fragment.community.MemberLevelCallback(baseView, requestCode))
    }

    /**
     * Club members by number; loadSocietyMembers and requestSocietyInfo also use
     * SocietyMemberCallback.
     */
    @JvmStatic
    fun getSocietyMemberList(baseView: BaseView, societyNo: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (societyNo != null) params["societyNo"] = societyNo.toString()
        HttpClient.get(apiUrl("/japi/social/society/member/list"), signed(params), SocietyMemberCallback(baseView, requestCode))
    }

    /**
     * Club notice; the type goes as "arg2".
     */
    @JvmStatic
    fun getSocietyNotice(baseView: BaseView, societyNo: Any?, type: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (societyNo != null) params["societyNo"] = societyNo.toString()
        if (type != null) params["arg2"] = type.toString()
        HttpClient.get(apiUrl("/japi/social/society/notice"), signed(params), TeamMessageCallback(baseView, requestCode))
    }

    /**
     * Relay rooms of a club by session id.
     */
    @JvmStatic
    fun getSocietyRelayList(baseView: BaseView, sessionId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (sessionId != null) params["sessionId"] = sessionId.toString()
        HttpClient.get(apiUrl("/japi/social/society/relay/list"), signed(params), SocietyRelayListCallback(baseView, requestCode))
    }

    /**
     * Club tasks by number, sent as "arg1". openSocietyHome also answers through
     * SocietyTaskCallback.
     */
    @JvmStatic
    fun getSocietyTaskList(baseView: BaseView, societyNo: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (societyNo != null) params["arg1"] = societyNo.toString()
        HttpClient.get(apiUrl("/japi/social/society/task/list"), signed(params), SocietyTaskCallback(baseView, requestCode))
    }

    /**
     * Topic item by group id; TopicGroupCallback handles the answer.
     */
    @JvmStatic
    fun getTopicItem(baseView: BaseView, groupId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (groupId != null) params["groupId"] = groupId.toString()
        HttpClient.get(apiUrl("/japi/yoo/topic/item"), signed(params), TopicGroupCallback(baseView, requestCode))
    }

    /**
     * User avatar info, with arg1 sent when present.
     */
    @JvmStatic
    fun getUserAvatarInfo(baseView: BaseView, arg1: Int?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        HttpClient.get(apiUrl("/japi/yoo/user/avatar/info"), signed(params), UserAvatarInfoCallback(baseView, requestCode))
    }

    /**
     * All four optional fields are sent as text; UserInfoCallback gets the caller's code.
     */
    @JvmStatic
    fun getUserInfo(baseView: BaseView, arg1: Int?, queryId: Any?, arg3: Any?, args: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (queryId != null) params["queryId"] = queryId.toString()
        if (arg3 != null) params["arg3"] = arg3.toString()
        if (args != null) params["args"] = args.toString()
        HttpClient.get(apiUrl("/japi/yoo/user/info"), signed(params), UserInfoCallback(baseView, requestCode))
    }

    /**
     * The page size falls back to 10 here, not 20, and the code is fixed at 0.
     */
    @JvmStatic
    fun getUserOrders(baseView: BaseView, page: Any?, pageSize: Int?, arg3: Int?) {
        val params = HashMap<String, String>()
        if (arg3 != null) params["arg3"] = arg3.toString()
        HttpClient.get(apiUrl("/japi/yoo/user/orders"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, pageSize ?: 10), OrderRecordsCallback(baseView, 0))
    }

    /**
     * The only request built on the web base rather than the API base; its path is under /api/v3.
     */
    @JvmStatic
    fun getUserProfile(baseView: BaseView, requestCode: Int) {
        val params = HashMap<String, String>()
        HttpClient.get(webUrl("/api/v3/user/other/profiles"), signed(params), UserProfileCallback(baseView, requestCode))
    }

    /**
     * Despite its name, this pages the gift wall of a user; GiftWallCallback handles the answer.
     */
    @JvmStatic
    fun getUserProfiles(baseView: BaseView, userId: Any?, page: Any?, pageSize: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (userId != null) params["userId"] = userId.toString()
        HttpClient.get(apiUrl("/japi/yoo/gift/wall"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), GiftWallCallback(baseView, requestCode))
    }

    /**
     * User rank in a room with code 0.
     */
    @JvmStatic
    fun getUserSelfRank(baseView: BaseView, roomId: Any?, lastId: Any?) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (lastId != null) params["lastId"] = lastId.toString()
        HttpClient.get(apiUrl("/japi/yoo/user/self/rank"), signed(params), RoomRankCallback(baseView, 0))
    }

    /**
     * CardGiveCallback receives the target id, or "", the goods bean as passed, and arg3, or 0.
     */
    @JvmStatic
    fun giveCard(baseView: BaseView, code: Any?, id: String?, arg3: Int?, arg4: Any?, bean: SectionGoodBean.GoodsBean?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (code != null) params["code"] = code.toString()
        if (id != null) params["id"] = id
        if (arg3 != null) params["arg3"] = arg3.toString()
        if (arg4 != null) params["arg4"] = arg4.toString()
        HttpClient.post(apiUrl("/japi/yoo/card/give"), signed(params), CardGiveCallback(baseView, requestCode, id ?: "", bean, arg3 ?: 0))
    }

    /**
     * PayOrGiftCallback receives payType as an Int when it is a Number, else 0, and the goods
     * bean, or a new one.
     */
    @JvmStatic
    fun giveGift(baseView: BaseView, code: Any?, num: String?, payType: Any?, toUserId: String?, relationType: Any? = null, goodsBean: SectionGoodBean.GoodsBean? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (code != null) params["code"] = code.toString()
        if (num != null) params["num"] = num
        if (payType != null) params["payType"] = payType.toString()
        if (toUserId != null) params["toUserId"] = toUserId
        if (relationType != null) params["relationType"] = relationType.toString()
        HttpClient.post(apiUrl("/japi/yoo/gift/give"), signed(params), PayOrGiftCallback(baseView, requestCode, (payType as? Number)?.toInt() ?: 0, goodsBean ?: SectionGoodBean.GoodsBean()))
    }

    /**
     * This inviteMike overload posts password and ticket to the password update path, with
     * SettingPasswordCallback. A three-value call resolves here rather than to the four-value
     * overload.
     */
    @JvmStatic
    fun inviteMike(baseView: BaseView, password: Any?, ticket: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (password != null) params["password"] = password.toString()
        if (ticket != null) params["ticket"] = ticket.toString()
        HttpClient.post(apiUrl("/japi/yoo/password/update"), signed(params), SettingPasswordCallback(baseView, requestCode))
    }

    /**
     * Joins the seat queue; DiscardingCallback with code 0.
     */
    @JvmStatic
    fun joinMikeQueue(baseView: BaseView, sessionId: Any?, arg2: Int?) {
        val params = HashMap<String, String>()
        if (sessionId != null) params["sessionId"] = sessionId.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/queue/join"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * Removes a club member by user id; ClubMemberRefreshCallback handles the answer.
     */
    @JvmStatic
    fun kickSocietyMember(baseView: BaseView, assignUserId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (assignUserId != null) params["assignUserId"] = assignUserId.toString()
        HttpClient.post(apiUrl("/japi/social/society/member/kick"), signed(params), ClubMemberRefreshCallback(baseView, requestCode))
    }

    /**
     * Leaves a room over GET with arg1; GameControlCallback gets the caller's code.
     */
    @JvmStatic
    fun leaveRoom(baseView: BaseView, arg1: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/leave"), signed(params), GameControlCallback(baseView, requestCode))
    }

    /**
     * Likes a post. Only the id is sent; the Data bean goes to CommunityPostCallback.
     */
    @JvmStatic
    fun likePost(baseView: BaseView, id: Any?, dataBean: Data, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        HttpClient.post(apiUrl("/japi/yoo/post/like"), signed(params), CommunityPostCallback(baseView, requestCode, dataBean))
    }

    /**
     * Paged black list. The page size is sent as "arg2" here, not through the paging helper.
     */
    @JvmStatic
    fun listBlackUsers(baseView: BaseView, pageNo: Any?, pageSize: Int?, loadType: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (pageNo != null) params["pageNo"] = pageNo.toString()
        if (pageSize != null) params["arg2"] = pageSize.toString()
        if (loadType != null) params["loadType"] = loadType.toString()
        HttpClient.get(apiUrl("/japi/yoo/black/users/list"), signed(params), BlackUserListCallback(baseView, requestCode))
    }

    /**
     * Post drafts, paged with 1 and 20 as fallbacks.
     */
    @JvmStatic
    fun listPostDrafts(baseView: BaseView, pageNum: Any?, pageSize: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/post/drafts/list"), ParamSigner.addPagingParams(params, true, (pageNum as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), PostDraftBoxCallback(baseView, requestCode))
    }

    /**
     * ApplyListCallback's code is requestId as an Int when it is a Number, else 0. The page size
     * goes as "arg3".
     */
    @JvmStatic
    fun listSocietyApplies(baseView: BaseView, societyNo: Any?, page: Any?, pageSize: Any?, requestId: Any?) {
        val params = HashMap<String, String>()
        if (societyNo != null) params["societyNo"] = societyNo.toString()
        if (page != null) params["page"] = page.toString()
        if (pageSize != null) params["arg3"] = pageSize.toString()
        HttpClient.get(apiUrl("/japi/social/society/applies/list"), signed(params), ApplyListCallback(baseView, (requestId as? Number)?.toInt() ?: 0))
    }

    /**
     * ClubArchiveCallback receives the position as an Int, or 0, and the search adapter as passed,
     * possibly null.
     */
    @JvmStatic
    fun loadArchive(baseView: BaseView, recordId: Any?, id: Any?, position: Any?, requestCode: Int, searchAdapter: ClubArchiveAdapter?) {
        val params = HashMap<String, String>()
        if (recordId != null) params["recordId"] = recordId.toString()
        if (id != null) params["id"] = id.toString()
        if (position != null) params["position"] = position.toString()
        HttpClient.get(apiUrl("/japi/yoo/archive"), signed(params), ClubArchiveCallback(baseView, requestCode, (position as? Number)?.toInt() ?: 0, searchAdapter))
    }

    /**
     * requestId is sent and also used as the code when it is a Number, else requestCode.
     */
    @JvmStatic
    fun loadArchiveList(baseView: BaseView, pageIndex: Any?, pageSize: Any?, requestId: Any?, searchKey: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (requestId != null) params["requestId"] = requestId.toString()
        if (searchKey != null) params["searchKey"] = searchKey.toString()
        HttpClient.get(apiUrl("/japi/yoo/archive/list"), ParamSigner.addPagingParams(params, true, (pageIndex as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), ClubArchiveListCallback(baseView, (requestId as? Number)?.toInt() ?: requestCode))
    }

    /**
     * No fields. CardListCallback gets `what` as its code, or 0, with type 0 and id 0.
     */
    @JvmStatic
    fun loadBackpack(baseView: BaseView, what: Any? = null) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/backpack"), signed(params), CardListCallback(baseView, (what as? Number)?.toInt() ?: 0, 0, 0L))
    }

    /**
     * Binding state with only the signed parameters.
     */
    @JvmStatic
    fun loadBindingState(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/binding/state"), signed(params), BindingStateCallback(baseView, requestCode))
    }

    /**
     * type is always sent; page index and size go as "arg2" and "arg3". The code is fixed at 0.
     */
    @JvmStatic
    fun loadBlackList(baseView: BaseView, roomId: Any?, pageIndex: Any?, pageSize: Int?, type: Int = 0, keyword: Any? = null) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (pageIndex != null) params["arg2"] = pageIndex.toString()
        if (pageSize != null) params["arg3"] = pageSize.toString()
        params["type"] = type.toString()
        if (keyword != null) params["keyword"] = keyword.toString()
        HttpClient.get(apiUrl("/japi/yoo/black/list"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * Collected comments, paged with 1 and 20 as fallbacks.
     */
    @JvmStatic
    fun loadCollectedComments(baseView: BaseView, page: Any?, pageSize: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/collected/comments"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), CommentListCallback(baseView, requestCode))
    }

    /**
     * Collected games, paged the same way.
     */
    @JvmStatic
    fun loadCollectedGames(baseView: BaseView, page: Any?, pageSize: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/collected/games"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), CollectedGamesCallback(baseView, requestCode))
    }

    /**
     * RealNameTaskDetailCallback handles the answer to this no-field request.
     */
    @JvmStatic
    fun loadData(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/data"), signed(params), RealNameTaskDetailCallback(baseView, requestCode))
    }

    /**
     * The user's fan teams, paged with 1 and 20 as fallbacks.
     */
    @JvmStatic
    fun loadFans(baseView: BaseView, pageIndex: Any?, pageSize: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/fans"), ParamSigner.addPagingParams(params, true, (pageIndex as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), FansTeamListCallback(baseView, requestCode))
    }

    /**
     * arg1 is sent when present; DiscardingCallback gets the caller's code.
     */
    @JvmStatic
    fun loadFollowStatus(baseView: BaseView, arg1: Int?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        HttpClient.get(apiUrl("/japi/yoo/follow/status"), signed(params), DiscardingCallback(baseView, requestCode))
    }

    /**
     * requestId is sent as "arg1" and also becomes the code, 0 when null.
     */
    @JvmStatic
    fun loadFollowerList(baseView: BaseView, requestId: Int?, defaultPage: Any?, pageSize: Any?, arg4: Int?, followerId: Any?) {
        val params = HashMap<String, String>()
        if (requestId != null) params["arg1"] = requestId.toString()
        if (defaultPage != null) params["defaultPage"] = defaultPage.toString()
        if (pageSize != null) params["pageSize"] = pageSize.toString()
        if (arg4 != null) params["arg4"] = arg4.toString()
        if (followerId != null) params["followerId"] = followerId.toString()
        HttpClient.get(apiUrl("/japi/yoo/follower/list"), signed(params), FollowsListCallback(baseView, requestId ?: 0))
    }

    @JvmStatic
    fun loadFollowers(baseView: BaseView, tag: Int?, page: Any?, pageSize: Any?, relationType: Int?, followerId: Any?) {
        // Another user's follows list: getFollowFanList's list (tag, relationType 1) for [followerId].
        val params = HashMap<String, String>()
        if (tag != null) params["tag"] = tag.toString()
        if (relationType != null) params["relationType"] = relationType.toString()
        if (followerId != null) params["followerId"] = followerId.toString()
        HttpClient.get(apiUrl("/japi/yoo/follow/fan/list"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), FollowFanListCallback(baseView, 0))
    }

    /**
     * Changelog item of a room's game.
     */
    @JvmStatic
    fun loadGameChangelogItem(baseView: BaseView, roomId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/changelog/item"), signed(params), GameChangelogCallback(baseView, requestCode))
    }

    /**
     * The comment id goes as "arg1"; CommentDetailCallback handles the answer.
     */
    @JvmStatic
    fun loadGameComment(baseView: BaseView, commentId: Any?, arg2: Int? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (commentId != null) params["arg1"] = commentId.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/comment"), signed(params), CommentDetailCallback(baseView, requestCode))
    }

    /**
     * page keeps its name while the page size goes as "arg5"; sortKey is sent when present.
     */
    @JvmStatic
    fun loadGameCommentList(baseView: BaseView, roomId: Any?, arg2: Int?, sortKey: Any?, page: Any?, pageSize: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        if (sortKey != null) params["sortKey"] = sortKey.toString()
        if (page != null) params["page"] = page.toString()
        if (pageSize != null) params["arg5"] = pageSize.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/comment/list"), signed(params), GameCommentListCallback(baseView, requestCode))
    }

    /**
     * Available game time with only the signed parameters.
     */
    @JvmStatic
    fun loadGameDuration(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/game/duration"), signed(params), GameAvailableTimeCallback(baseView, requestCode))
    }

    /**
     * Guides of a game, with the id sent as "arg1".
     */
    @JvmStatic
    fun loadGameGuides(baseView: BaseView, gameId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (gameId != null) params["arg1"] = gameId.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/guides"), signed(params), GameGuideCallback(baseView, requestCode))
    }

    /**
     * The game id comes before the view, as in getGameDetail.
     */
    @JvmStatic
    fun loadGameModList(gameId: Any?, baseView: BaseView, page: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (gameId != null) params["gameId"] = gameId.toString()
        if (page != null) params["page"] = page.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/mod/list"), signed(params), GameModListCallback(baseView, requestCode))
    }

    /**
     * Game packages, paged; status is sent when present.
     */
    @JvmStatic
    fun loadGamePackages(baseView: BaseView, pageNo: Any?, pageSize: Any?, status: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (status != null) params["status"] = status.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/packages"), ParamSigner.addPagingParams(params, true, (pageNo as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), SubscriptionInfoCallback(baseView, requestCode))
    }

    /**
     * types is always sent, "" by default. The paging values fall back to 1 and 20.
     */
    @JvmStatic
    fun loadGames(baseView: BaseView, showLoading: Any? = null, types: String = "", page: Any? = null, pageSize: Any? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (showLoading != null) params["showLoading"] = showLoading.toString()
        params["types"] = types
        HttpClient.get(apiUrl("/japi/yoo/games"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), GameLibraryListCallback(baseView, requestCode))
    }

    /**
     * The code is requestId only when it is exactly an Int; a Long or a String falls back to
     * requestCode. page and pageSize are plain Ints passed as they are.
     */
    @JvmStatic
    fun loadGames(baseView: BaseView, text: String? = null, isSearch: Any? = null, types: String = "", page: Int = 0, pageSize: Int = 0, requestId: Any? = null, showLoading: Any? = null, isRecent: Any? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (text != null) params["text"] = text
        if (isSearch != null) params["isSearch"] = isSearch.toString()
        params["types"] = types
        if (requestId != null) params["requestId"] = requestId.toString()
        if (showLoading != null) params["showLoading"] = showLoading.toString()
        if (isRecent != null) params["isRecent"] = isRecent.toString()
        HttpClient.get(apiUrl("/japi/yoo/games"), ParamSigner.addPagingParams(params, true, page ?: 1, pageSize ?: 20), GameLibraryListCallback(baseView, (requestId as? Int) ?: requestCode))
    }

    /** The free gift the room offers (the gift panel counts down to it). */
    @JvmStatic
    fun loadFreeGift(baseView: BaseView, sessionId: Any?, requestCode: Int = 0) {
        // sessionId is sent when present.
        val params = HashMap<String, String>()
        if (sessionId != null) params["sessionId"] = sessionId.toString()
        HttpClient.get(apiUrl("/japi/yoo/gift/free"), signed(params), FreeGiftCallback(baseView, requestCode))
    }

    /** Gift goods of a section for the room gift panel; fan-group goods name their room. */
    @JvmStatic
    fun loadGiftGoods(baseView: BaseView, goodsKey: String, type: Int = 0, pageSize: Int = 20, roomSerial: String? = null, requestCode: Int = 0) {
        // The page is always 1; only the page size can change. roomSerial is sent when present.
        val params = HashMap<String, String>()
        params["key"] = goodsKey
        if (type > 0) params["type"] = type.toString()
        if (roomSerial != null) params["roomSerial"] = roomSerial
        HttpClient.get(apiUrl("/japi/yoo/section/goods"), ParamSigner.addPagingParams(params, true, 1, pageSize), SectionGoodsByKeyCallback(baseView, requestCode, goodsKey))
    }

    /**
     * requestCode is also sent as "selectType" and given to GiftRecordCallback twice. The page
     * size falls back to 10.
     */
    @JvmStatic
    fun loadGiftRecords(baseView: BaseView, sendPage: Any?, pageSize: Int?, requestCode: Int) {
        val params = HashMap<String, String>()
        params["selectType"] = requestCode.toString()
        HttpClient.get(apiUrl("/japi/yoo/gift/records"), ParamSigner.addPagingParams(params, true, (sendPage as? Number)?.toInt() ?: 1, pageSize ?: 10), GiftRecordCallback(baseView, requestCode, requestCode))
    }

    /**
     * CardGoodTotalCallback receives priceType as an Int when it is a Number, else 0.
     */
    @JvmStatic
    fun loadGoodsList(baseView: BaseView, goodsCodes: Any?, priceType: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (goodsCodes != null) params["goodsCodes"] = goodsCodes.toString()
        if (priceType != null) params["priceType"] = priceType.toString()
        HttpClient.get(apiUrl("/japi/yoo/goods/list"), signed(params), CardGoodTotalCallback(baseView, requestCode, (priceType as? Number)?.toInt() ?: 0))
    }

    /**
     * requestId is sent as "arg1" and becomes the code, 0 when null, as in loadFollowerList and
     * loadTypeList.
     */
    @JvmStatic
    fun loadGrid(baseView: BaseView, requestId: Int?, specialPage: Any?, pageSize: Any?, arg4: Int?) {
        val params = HashMap<String, String>()
        if (requestId != null) params["arg1"] = requestId.toString()
        if (specialPage != null) params["specialPage"] = specialPage.toString()
        if (pageSize != null) params["pageSize"] = pageSize.toString()
        if (arg4 != null) params["arg4"] = arg4.toString()
        HttpClient.get(apiUrl("/japi/yoo/grid"), signed(params), FollowsListCallback(baseView, requestId ?: 0))
    }

    /**
     * The limit is sent as "arg1"; HotPostCallback handles the answer.
     */
    @JvmStatic
    fun loadHotPostRank(baseView: BaseView, limit: Long?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (limit != null) params["arg1"] = limit.toString()
        HttpClient.get(apiUrl("/japi/yoo/hot/post/rank"), signed(params), HotPostCallback(baseView, requestCode))
    }

    /**
     * Latest sign-in with only the signed parameters.
     */
    @JvmStatic
    fun loadLatestSignin(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/latest/signin"), signed(params), SignCallback(baseView, requestCode))
    }

    /**
     * The room id comes before the view. GameDetailCallback's code is requestId when it is a
     * Number, else requestCode.
     */
    @JvmStatic
    fun loadMarketGameInfo(roomId: Any?, baseView: BaseView, requestId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/market/info"), signed(params), GameDetailCallback(baseView, (requestId as? Number)?.toInt() ?: requestCode))
    }

    /**
     * Message list with code 0; the type goes as "arg1".
     */
    @JvmStatic
    fun loadMessageList(baseView: BaseView, type: Int?) {
        val params = HashMap<String, String>()
        if (type != null) params["arg1"] = type.toString()
        HttpClient.get(apiUrl("/japi/yoo/message/list"), signed(params), MessageReadCallback(baseView, 0))
    }

    /**
     * Paged service messages from one sender.
     */
    @JvmStatic
    fun loadMessagePage(baseView: BaseView, pageNum: Any?, pageSize: Any?, sender: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (sender != null) params["sender"] = sender.toString()
        HttpClient.get(apiUrl("/japi/yoo/message/page"), ParamSigner.addPagingParams(params, true, (pageNum as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), MessageServiceCallback(baseView, requestCode))
    }

    /**
     * The user's archives for a chosen game; ChooseGameCallback handles the answer.
     */
    @JvmStatic
    fun loadMyArchiveForGame(baseView: BaseView, selectedGameId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (selectedGameId != null) params["selectedGameId"] = selectedGameId.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/my/archive/for"), signed(params), ChooseGameCallback(baseView, requestCode))
    }

    /**
     * Over info by serial; DiscardingCallback with the caller's code.
     */
    @JvmStatic
    fun loadOverInfo(baseView: BaseView, serial: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (serial != null) params["serial"] = serial.toString()
        HttpClient.get(apiUrl("/japi/yoo/over/info"), signed(params), DiscardingCallback(baseView, requestCode))
    }

    /**
     * PkRoomOperationCallback receives the serial as an Int when it is a Number, else 0;
     * sendPkAction fills that slot with the op type.
     */
    @JvmStatic
    fun loadPkRoomInfo(baseView: BaseView, serialNo: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (serialNo != null) params["arg1"] = serialNo.toString()
        HttpClient.get(apiUrl("/japi/yoo/rb/room/info"), signed(params), PkRoomOperationCallback(baseView, requestCode, (serialNo as? Number)?.toInt() ?: 0))
    }

    /**
     * PK status; PkRoomFailureCallback handles the answer.
     */
    @JvmStatic
    fun loadPkStatus(baseView: BaseView, arg1: Int?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        HttpClient.get(apiUrl("/japi/yoo/rb/status"), signed(params), PkRoomFailureCallback(baseView, requestCode))
    }

    /**
     * The page size goes as "arg2"; PlaytimeConsumeCallback handles the answer.
     */
    @JvmStatic
    fun loadPlaytimeConsume(baseView: BaseView, gamePage: Any?, pageSize: Int?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (gamePage != null) params["gamePage"] = gamePage.toString()
        if (pageSize != null) params["arg2"] = pageSize.toString()
        HttpClient.get(apiUrl("/japi/yoo/playtime/consume"), signed(params), PlaytimeConsumeCallback(baseView, requestCode))
    }

    /**
     * The reply flag given to the callback is true only for a Boolean true; the id goes to it as a
     * Long, or 0.
     */
    @JvmStatic
    fun loadPostDetail(baseView: BaseView, target_id: Any?, isReply: Any?, id: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (target_id != null) params["target_id"] = target_id.toString()
        if (isReply != null) params["isReply"] = isReply.toString()
        if (id != null) params["id"] = id.toString()
        HttpClient.get(apiUrl("/japi/yoo/post/reply/item"), signed(params), CommentReplyCallback(baseView, requestCode, isReply == true, (id as? Number)?.toLong() ?: 0L))
    }

    /**
     * PK info with code 0; PkRoomUserCallback is shared with requestPkUserInfo.
     */
    @JvmStatic
    fun loadRbInfo(baseView: BaseView, roomId: Any?, roomCategory: Any?) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (roomCategory != null) params["roomCategory"] = roomCategory.toString()
        HttpClient.get(apiUrl("/japi/yoo/rb/info"), signed(params), PkRoomUserCallback(baseView, 0))
    }

    /**
     * GameRelayRoomsCallback receives the section key as a Long when it is a Number, else 0, while
     * the server gets its text.
     */
    @JvmStatic
    fun loadRelayTopList(baseView: BaseView, sectionKey: Any?, currentPage: Any?, pageSize: Any?, arg4: Int?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (sectionKey != null) params["sectionKey"] = sectionKey.toString()
        if (arg4 != null) params["arg4"] = arg4.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/top/list"), ParamSigner.addPagingParams(params, true, (currentPage as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), GameRelayRoomsCallback(baseView, requestCode, (sectionKey as? Number)?.toLong() ?: 0L))
    }

    /**
     * The first loadReplyItem: its callback flag is always false, and its id is the top reply id
     * as a Long, or 0.
     */
    @JvmStatic
    fun loadReplyItem(baseView: BaseView, top_reply_id: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (top_reply_id != null) params["top_reply_id"] = top_reply_id.toString()
        HttpClient.get(apiUrl("/japi/yoo/reply/item"), signed(params), CommentReplyCallback(baseView, requestCode, false, (top_reply_id as? Number)?.toLong() ?: 0L))
    }

    /**
     * The second overload sends the reply flag as "arg2"; the callback flag is true only for a
     * Boolean true.
     */
    @JvmStatic
    fun loadReplyItem(baseView: BaseView, id: Any?, isReply: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (isReply != null) params["arg2"] = isReply.toString()
        HttpClient.get(apiUrl("/japi/yoo/reply/item"), signed(params), CommentReplyCallback(baseView, requestCode, isReply == true, (id as? Number)?.toLong() ?: 0L))
    }

    /**
     * Reserve list page, sent as "arg1".
     */
    @JvmStatic
    fun loadReserveList(baseView: BaseView, page: Int?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (page != null) params["arg1"] = page.toString()
        HttpClient.get(apiUrl("/japi/yoo/reserve/list"), signed(params), NewGameReserveCallback(baseView, requestCode))
    }

    /**
     * RoomOnlineCallback gets true as its flag here.
     */
    @JvmStatic
    fun loadRoomInfo(baseView: BaseView, sessionId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (sessionId != null) params["sessionId"] = sessionId.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/info"), signed(params), RoomOnlineCallback(baseView, requestCode, true))
    }

    /**
     * Room page by chat room id. RoomAvatarInfoCallback gets that id text, or "".
     */
    @JvmStatic
    fun loadRoomPage(baseView: BaseView, chatRoomId: Any?, arg2: Int?, arg3: Int?, arg4: Int?, play: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (chatRoomId != null) params["chatRoomId"] = chatRoomId.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        if (arg3 != null) params["arg3"] = arg3.toString()
        if (arg4 != null) params["arg4"] = arg4.toString()
        if (play != null) params["play"] = play.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/page"), signed(params), RoomAvatarInfoCallback(baseView, requestCode, chatRoomId?.toString() ?: ""))
    }

    /**
     * Recommend tags; RecommendShareCallback handles the answer, as it does for
     * setDurationDefaults.
     */
    @JvmStatic
    fun loadRoomRecommendTag(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/recommend/tag"), signed(params), RecommendShareCallback(baseView, requestCode))
    }

    /**
     * appId is always sent, 0 by default. The callback's room id is a Long, or 0.
     */
    @JvmStatic
    fun loadRoomRelayList(baseView: BaseView, page: Any?, requestCode: Int, roomId: Any? = null, appId: Int = 0) {
        val params = HashMap<String, String>()
        if (page != null) params["page"] = page.toString()
        if (roomId != null) params["roomId"] = roomId.toString()
        params["appId"] = appId.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/relay/list"), signed(params), GameRelayRoomsCallback(baseView, requestCode, (roomId as? Number)?.toLong() ?: 0L))
    }

    /**
     * The section key goes as "arg3"; FavoriteGamesCallback handles the answer.
     */
    @JvmStatic
    fun loadSectionBatch(baseView: BaseView, arg1: Int?, arg2: Int?, sectionKey: String?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        if (sectionKey != null) params["arg3"] = sectionKey
        HttpClient.get(apiUrl("/japi/yoo/section/batch"), signed(params), FavoriteGamesCallback(baseView, requestCode))
    }

    /**
     * Home sections with only the signed parameters.
     */
    @JvmStatic
    fun loadSectionHome(baseView: BaseView, requestCode: Int) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/section/home"), signed(params), SectionHomeCallback(baseView, requestCode))
    }

    /**
     * Section image titles; SectionImageTitlesCallback handles the answer.
     */
    @JvmStatic
    fun loadSectionImage(baseView: BaseView, requestCode: Int) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/section/image"), signed(params), SectionImageTitlesCallback(baseView, requestCode))
    }

    /**
     * Shield list page, with code 0 for PagedShieldListCallback.
     */
    @JvmStatic
    fun loadShieldUidList(baseView: BaseView, arg1: Int?, shieldPage: Any?, pageSize: Int?) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (shieldPage != null) params["shieldPage"] = shieldPage.toString()
        if (pageSize != null) params["arg3"] = pageSize.toString()
        HttpClient.get(apiUrl("/japi/yoo/shield/uid/list"), signed(params), PagedShieldListCallback(baseView, 0))
    }

    /**
     * Club members with sort type; SocietyMemberCallback handles the answer.
     */
    @JvmStatic
    fun loadSocietyMembers(baseView: BaseView, societyNo: Any?, arg2: Any?, sortType: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (societyNo != null) params["societyNo"] = societyNo.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        if (sortType != null) params["sortType"] = sortType.toString()
        HttpClient.get(apiUrl("/japi/social/society/members"), signed(params), SocietyMemberCallback(baseView, requestCode))
    }

    /**
     * Starred messages, paged with 1 and 20 as fallbacks.
     */
    @JvmStatic
    fun loadStaredMessages(baseView: BaseView, page: Any?, pageSize: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/stared/messages"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), MessageStaredListCallback(baseView, requestCode))
    }

    @JvmStatic
    fun loadThirdMarketConfig(baseView: BaseView, arg1: Int?, todoPage: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (todoPage != null) params["todoPage"] = todoPage.toString()
        HttpClient.get(apiUrl("/japi/yoo/third/market/config"), signed(params), MyInfoCallback(baseView, requestCode, todoPage?.toString() ?: ""))
    }

    /**
     * Top comments of a post with code 0.
     */
    @JvmStatic
    fun loadTopComments(baseView: BaseView, postId: Any?, arg2: Int?) {
        val params = HashMap<String, String>()
        if (postId != null) params["postId"] = postId.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        HttpClient.get(apiUrl("/japi/yoo/top/comments"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * sectionRequestCode is sent as "arg1" and is the code when non-null, else requestCode.
     */
    @JvmStatic
    fun loadTypeList(baseView: BaseView, sectionRequestCode: Int?, page: Any?, pageSize: Any?, arg4: Int?, relation: Any?, keyword: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (sectionRequestCode != null) params["arg1"] = sectionRequestCode.toString()
        if (page != null) params["arg2"] = page.toString()
        if (pageSize != null) params["pageSize"] = pageSize.toString()
        if (arg4 != null) params["arg4"] = arg4.toString()
        if (relation != null) params["relation"] = relation.toString()
        if (keyword != null) params["keyword"] = keyword.toString()
        HttpClient.get(apiUrl("/japi/yoo/type/list"), signed(params), FollowsListCallback(baseView, sectionRequestCode ?: requestCode))
    }

    /**
     * Unread messages. MessageReadCallback is shared with loadMessageList and markMessagesRead.
     */
    @JvmStatic
    fun loadUnreadMessages(baseView: BaseView, arg1: Int?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        HttpClient.get(apiUrl("/japi/yoo/unread/messages"), signed(params), MessageReadCallback(baseView, requestCode))
    }

    /**
     * User game time for a room; GamePlayTimeCallback handles the answer.
     */
    @JvmStatic
    fun loadUserGameTime(baseView: BaseView, roomId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/user/time"), signed(params), GamePlayTimeCallback(baseView, requestCode))
    }

    /**
     * Locks or unlocks a room with isLocked text; RoomResultCallback handles the answer.
     */
    @JvmStatic
    fun lockRoom(baseView: BaseView, roomId: Any?, isLocked: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (isLocked != null) params["isLocked"] = isLocked.toString()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/lock"), signed(params), RoomResultCallback(baseView, requestCode))
    }

    /**
     * The password goes as "arg2". PasswordLoginCallback also receives the phone text and the
     * password, each "" when null.
     */
    @JvmStatic
    fun loginByPassword(baseView: BaseView, text: String?, password: String?, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (text != null) params["text"] = text
        if (password != null) params["arg2"] = password
        if (geetestChallenge != null) params["geetestChallenge"] = geetestChallenge.toString()
        if (geetestValidate != null) params["geetestValidate"] = geetestValidate.toString()
        if (geetestSeccode != null) params["geetestSeccode"] = geetestSeccode.toString()
        if (geetestStatus != null) params["geetestStatus"] = geetestStatus.toString()
        HttpClient.post(apiUrl("/japi/yoo/by/password/login"), signed(params), PasswordLoginCallback(baseView, requestCode, text.orEmpty(), password.orEmpty()))
    }

    /**
     * The code goes as "arg2"; LoginCallback handles the answer.
     */
    @JvmStatic
    fun loginByPhoneCode(baseView: BaseView, text: String?, verifyCode: String?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (text != null) params["text"] = text
        if (verifyCode != null) params["arg2"] = verifyCode
        HttpClient.post(apiUrl("/japi/yoo/by/phone/code/login"), signed(params), LoginCallback(baseView, requestCode))
    }

    /**
     * Marks a message type read, sent as "arg1".
     */
    @JvmStatic
    fun markMessagesRead(baseView: BaseView, messageType: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (messageType != null) params["arg1"] = messageType.toString()
        HttpClient.post(apiUrl("/japi/yoo/messages/read/mark"), signed(params), MessageReadCallback(baseView, requestCode))
    }

    /**
     * Takes a seat over GET; MikeUpCallback with code 0.
     */
    @JvmStatic
    fun mikeUp(baseView: BaseView, sessionId: Any?, arg2: Int?) {
        val params = HashMap<String, String>()
        if (sessionId != null) params["sessionId"] = sessionId.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/up"), signed(params), MikeUpCallback(baseView, 0))
    }

    /**
     * Adds a user to the blacklist. The callback depends on the view type.
     */
    @JvmStatic
    fun moveToBlacklist(baseView: BaseView, userId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (userId != null) params["userId"] = userId.toString()
        // A BaseStartGameActivity, or a subclass, gets StartGameCompletionCallback; any other view
        // gets UserActionCallback.
        HttpClient.get(apiUrl("/japi/yoo/to/blacklist/move"), signed(params), if (baseView is com.valvavia.sly.android.activity.BaseStartGameActivity) StartGameCompletionCallback(baseView, requestCode) else UserActionCallback(baseView, requestCode))
    }

    /**
     * Forwards with minute null, so no "minute" field is sent, and the default request code 0.
     */
    @JvmStatic
    fun muteRoomUser(baseView: BaseView, roomDDID: Any?, userId: String?, muteState: Int?) = muteRoomUser(baseView, roomDDID, userId, muteState, null)

    /**
     * The mute state goes as "arg3". RaceRoomDetailCallback handles the answer.
     */
    @JvmStatic
    fun muteRoomUser(baseView: BaseView, roomDDID: Any?, uid: String?, muteState: Int?, minute: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomDDID != null) params["roomDDID"] = roomDDID.toString()
        if (uid != null) params["uid"] = uid
        if (muteState != null) params["arg3"] = muteState.toString()
        if (minute != null) params["minute"] = minute.toString()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/user/mute"), signed(params), RaceRoomDetailCallback(baseView, requestCode))
    }

    /**
     * Mutes a user with minute ("arg2") and state ("arg3") when present; code 0.
     */
    @JvmStatic
    fun muteUser(baseView: BaseView, userId: Any?, minute: Any?, muteState: Int? = null) {
        val params = HashMap<String, String>()
        if (userId != null) params["userId"] = userId.toString()
        if (minute != null) params["arg2"] = minute.toString()
        if (muteState != null) params["arg3"] = muteState.toString()
        HttpClient.post(apiUrl("/japi/yoo/user/mute"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * Posts to the room message send path, despite its name; DiscardingCallback with the caller's
     * code.
     */
    @JvmStatic
    fun oneLoginAuth(baseView: BaseView, des: Any?, cardId: Any?, imageUrl: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (des != null) params["des"] = des.toString()
        if (cardId != null) params["cardId"] = cardId.toString()
        if (imageUrl != null) params["imageUrl"] = imageUrl.toString()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/message/send"), signed(params), DiscardingCallback(baseView, requestCode))
    }

    /**
     * All three one-tap fields are non-null and always sent; BaseActivityStartCallback handles the
     * answer.
     */
    @JvmStatic
    fun oneLogin(baseView: BaseView, processId: String, token: String, authCode: String, requestCode: Int) {
        val params = HashMap<String, String>()
        params["processId"] = processId
        params["token"] = token
        params["authCode"] = authCode
        HttpClient.get(apiUrl("/japi/yoo/login/auth/one"), signed(params), BaseActivityStartCallback(baseView, requestCode))
    }

    /**
     * Opens the archive list of a room; SocietyArchiveCallback handles the answer.
     */
    @JvmStatic
    fun openArchiveList(baseView: BaseView, roomId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        HttpClient.post(apiUrl("/japi/yoo/archive/list/open"), signed(params), SocietyArchiveCallback(baseView, requestCode))
    }

    /**
     * No fields; code 0.
     */
    @JvmStatic
    fun openCommentTest(baseView: BaseView) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/comment/test/open"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * Sends the hook type when present.
     */
    @JvmStatic
    fun openHook(baseView: BaseView, hookType: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (hookType != null) params["hookType"] = hookType.toString()
        HttpClient.post(apiUrl("/japi/yoo/hook/open"), signed(params), DiscardingCallback(baseView, requestCode))
    }

    /**
     * PkRoomCallback gets "" as its text argument, as in openRelayRoom.
     */
    @JvmStatic
    fun openPkInvite(baseView: BaseView, arg1: Int? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        HttpClient.post(apiUrl("/japi/yoo/rb/invite/open"), signed(params), PkRoomCallback(baseView, requestCode, ""))
    }

    /**
     * Opens the PK page; OpenPkPageCallback handles the answer.
     */
    @JvmStatic
    fun openPkPage(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/rb/page/open"), signed(params), OpenPkPageCallback(baseView, requestCode))
    }

    /**
     * Opens a red packet by id.
     */
    @JvmStatic
    fun openRedPacket(baseView: BaseView, redId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (redId != null) params["redId"] = redId.toString()
        HttpClient.post(apiUrl("/japi/yoo/red/packet/open"), signed(params), OpenRedPacketCallback(baseView, requestCode))
    }

    /**
     * No fields; PkRoomCallback with "".
     */
    @JvmStatic
    fun openRelayRoom(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/open"), signed(params), PkRoomCallback(baseView, requestCode, ""))
    }

    /**
     * The room serial goes as "arg1".
     */
    @JvmStatic
    fun openRoomManagerList(baseView: BaseView, roomSerial: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomSerial != null) params["arg1"] = roomSerial.toString()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/manager/list/open"), signed(params), OpenRoomManagerListCallback(baseView, requestCode))
    }

    @JvmStatic
    fun openRoomShare(baseView: BaseView, serial: Any?, requestCode: Int = 0) {
        // Sent at a PK round's settlement with its rbSerial (PkRoomActivity's MSG_SHOW_MESSAGE): the settlement.
        val params = HashMap<String, String>()
        if (serial != null) params["serial"] = serial.toString()
        // The serial text is sent when present; PkSettlementCallback handles the answer.
        HttpClient.post(apiUrl("/japi/yoo/v2/room/share/open"), signed(params), PkSettlementCallback(baseView, requestCode))
    }

    /**
     * Game id and share number; code 0.
     */
    @JvmStatic
    fun openShareDetail(baseView: BaseView, gameId: Any?, shareNo: Any?) {
        val params = HashMap<String, String>()
        if (gameId != null) params["gameId"] = gameId.toString()
        if (shareNo != null) params["shareNo"] = shareNo.toString()
        HttpClient.post(apiUrl("/japi/yoo/share/detail/open"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * Opens a club home by number; SocietyTaskCallback handles the answer.
     */
    @JvmStatic
    fun openSocietyHome(baseView: BaseView, no: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (no != null) params["no"] = no.toString()
        HttpClient.post(apiUrl("/japi/social/society/home/open"), signed(params), SocietyTaskCallback(baseView, requestCode))
    }

    /**
     * No fields; code 0.
     */
    @JvmStatic
    fun openSocietyPage(baseView: BaseView) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/social/society/page/open"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * UserStatusCallback handles the answer.
     */
    @JvmStatic
    fun openYouthModelPage(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/youth/model/page/open"), signed(params), UserStatusCallback(baseView, requestCode))
    }

    /**
     * The action is sent as "arg2" and also given to MikeOperateCallback, 0 when null.
     */
    @JvmStatic
    fun operateMike(baseView: BaseView, chatRoomId: Any?, action: Int?, position: String?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (chatRoomId != null) params["chatRoomId"] = chatRoomId.toString()
        if (action != null) params["arg2"] = action.toString()
        if (position != null) params["position"] = position
        HttpClient.get(apiUrl("/japi/yoo/v2/room/operate"), signed(params), MikeOperateCallback(baseView, requestCode, action ?: 0))
    }

    /**
     * The queue bean is always serialized and also given to the callback, with arg2, or 0.
     */
    @JvmStatic
    fun operateMikeQueue(baseView: BaseView, roomId: Any?, arg2: Int?, mikeQueueBean: RoomMikeQueueBean, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        params["mikeQueueBean"] = GsonUtils.toJson(mikeQueueBean)
        HttpClient.get(apiUrl("/japi/yoo/v2/room/queue/operate"), signed(params), StartGameMikeQueueCallback(baseView, requestCode, arg2 ?: 0, mikeQueueBean))
    }

    /**
     * The flag is true only when roomId is the Boolean true, as in getMikeQueueList.
     */
    @JvmStatic
    fun operateMikeQueueUser(baseView: BaseView, roomId: Any?, userId: String?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (userId != null) params["userId"] = userId
        HttpClient.get(apiUrl("/japi/yoo/v2/room/queue/user/operate"), signed(params), MikeQueueCallback(baseView, requestCode, (roomId as? Boolean) ?: false))
    }

    /**
     * PayOrGiftCallback gets payType as an Int when it is a Number, else 0, and a new GoodsBean.
     */
    @JvmStatic
    fun payGoods(baseView: BaseView, showValue: Any?, extra: String?, payType: Any? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (showValue != null) params["showValue"] = showValue.toString()
        if (extra != null) params["extra"] = extra
        if (payType != null) params["payType"] = payType.toString()
        HttpClient.post(apiUrl("/japi/yoo/goods/pay"), signed(params), PayOrGiftCallback(baseView, requestCode, (payType as? Number)?.toInt() ?: 0, com.valvavia.sly.android.bean.SectionGoodBean.GoodsBean()))
    }

    /**
     * Publishes a club recruit text.
     */
    @JvmStatic
    fun publishRecruits(baseView: BaseView, societyNo: Any?, content: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (societyNo != null) params["societyNo"] = societyNo.toString()
        if (content != null) params["content"] = content.toString()
        HttpClient.post(apiUrl("/japi/yoo/recruits/publish"), signed(params), SocietyRecruitPublishCallback(baseView, requestCode))
    }

    /**
     * The callback's third value is text as an Int when it is a Number, else 0.
     */
    @JvmStatic
    fun queryCardGoodsTotal(baseView: BaseView, text: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (text != null) params["text"] = text.toString()
        HttpClient.get(apiUrl("/japi/yoo/card/goods/total"), signed(params), CardGoodTotalCallback(baseView, requestCode, (text as? Number)?.toInt() ?: 0))
    }

    /**
     * requestId is always sent, 0 by default; GroupBlackCallback gets requestCode.
     */
    @JvmStatic
    fun queryGroupBlack(baseView: BaseView, ddGameIds: Any?, mode: Any? = null, visibility: Any? = null, arg4: Int? = null, requestId: Int = 0, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (ddGameIds != null) params["ddGameIds"] = ddGameIds.toString()
        if (mode != null) params["mode"] = mode.toString()
        if (visibility != null) params["visibility"] = visibility.toString()
        if (arg4 != null) params["arg4"] = arg4.toString()
        params["requestId"] = requestId.toString()
        HttpClient.get(apiUrl("/japi/yoo/group/black"), signed(params), GroupBlackCallback(baseView, requestCode))
    }

    /**
     * Reserve status of a room's game.
     */
    @JvmStatic
    fun queryReserveStatus(baseView: BaseView, roomId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        HttpClient.get(apiUrl("/japi/yoo/reserve/status"), signed(params), GameReserveStatusQueryCallback(baseView, requestCode))
    }

    /**
     * The key is always sent as "key"; paged with 1 and 20 by default.
     */
    @JvmStatic
    fun querySectionGoods(baseView: BaseView, key: String, page: Int = 1, pageSize: Int = 20, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["key"] = key
        HttpClient.get(apiUrl("/japi/yoo/section/goods"), ParamSigner.addPagingParams(params, true, page, pageSize), SectionGoodsByKeyCallback(baseView, requestCode, key))
    }

    /**
     * Forwards to exitFanTeam with code 0.
     */
    @JvmStatic
    fun quitFansGroup(baseView: BaseView, ownerId: Any?) = exitFanTeam(baseView, ownerId)

    /**
     * Same callback as exitRoom, but the caller sets the flag and the code, and the path differs.
     */
    @JvmStatic
    fun quitRoom(baseView: BaseView, fromLiveEnd: Boolean, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/quit"), signed(params), LiveEndCountCallback(baseView, requestCode, fromLiveEnd))
    }

    /**
     * Receives a task reward by class and code; SignTaskCallback handles the answer.
     */
    @JvmStatic
    fun receiveTask(baseView: BaseView, taskClass: Any?, taskCode: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (taskClass != null) params["taskClass"] = taskClass.toString()
        if (taskCode != null) params["taskCode"] = taskCode.toString()
        HttpClient.post(apiUrl("/japi/yoo/task/receive"), signed(params), SignTaskCallback(baseView, requestCode))
    }

    /**
     * Refreshes top rooms; RoomListCallback. fetchPageState and reportPageShow route here.
     */
    @JvmStatic
    fun refreshRelayTop(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/top/refresh"), signed(params), RoomListCallback(baseView, requestCode))
    }

    /**
     * arg1 is sent when present; ActivityResponseCallback handles the answer.
     */
    @JvmStatic
    fun registerSenseboot(baseView: BaseView, arg1: Int?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        HttpClient.post(apiUrl("/japi/yoo/senseboot/register"), signed(params), ActivityResponseCallback(baseView, requestCode))
    }

    /**
     * The Bundle is serialized with GsonUtils when present. The callback gets the chat room id as
     * a Long, or 0.
     */
    @JvmStatic
    fun relayRoom(baseView: BaseView, chatRoomId: Any?, roomId: Any?, extraBundle: Bundle? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (chatRoomId != null) params["chatRoomId"] = chatRoomId.toString()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (extraBundle != null) params["extraBundle"] = GsonUtils.toJson(extraBundle)
        HttpClient.get(apiUrl("/japi/yoo/v2/room/relay"), signed(params), RoomRelayRefreshCallback(baseView, requestCode, (chatRoomId as? Number)?.toLong() ?: 0L))
    }

    /**
     * Remands a user by id and serial; SocietyRowCallback handles the answer.
     */
    @JvmStatic
    fun remandUser(baseView: BaseView, remandUserId: Any?, serial: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (remandUserId != null) params["remandUserId"] = remandUserId.toString()
        if (serial != null) params["serial"] = serial.toString()
        HttpClient.get(apiUrl("/japi/yoo/user/remand"), signed(params), SocietyRowCallback(baseView, requestCode))
    }

    /**
     * rows is required in practice: both `!!` uses throw a NullPointerException before any request
     * when it is null, so callers must pass a row.
     */
    @JvmStatic
    fun removeFromBlacklist(baseView: BaseView, rows: BlackListBean.Rows? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        // Only the blocked user's id is sent; the whole row goes to BlackListCallback.
        params["userId"] = rows!!.blackUserId.toString()
        HttpClient.post(apiUrl("/japi/yoo/from/blacklist/remove"), signed(params), BlackListCallback(baseView, requestCode, rows!!))
    }

    /**
     * CommentSendCallback receives replyId as a Long when it is a Number, else 0.
     */
    @JvmStatic
    fun replyComment(baseView: BaseView, targetId: Any?, normalized: Any?, replyId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (targetId != null) params["targetId"] = targetId.toString()
        if (normalized != null) params["normalized"] = normalized.toString()
        if (replyId != null) params["replyId"] = replyId.toString()
        HttpClient.post(apiUrl("/japi/yoo/comment/reply"), signed(params), CommentSendCallback(baseView, requestCode, (replyId as? Number)?.toLong() ?: 0L))
    }

    /**
     * The action, position and apply id reach ApplyClubCallback as Ints, each 0 when not a Number.
     */
    @JvmStatic
    fun replySocietyApply(baseView: BaseView, applyId: Any?, action: Any?, position: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (applyId != null) params["applyId"] = applyId.toString()
        if (action != null) params["action"] = action.toString()
        if (position != null) params["position"] = position.toString()
        HttpClient.post(apiUrl("/japi/social/society/apply/reply"), signed(params), ApplyClubCallback(baseView, requestCode, (action as? Number)?.toInt() ?: 0, (position as? Number)?.toInt() ?: 0, (applyId as? Number)?.toInt() ?: 0))
    }

    /**
     * Posts to the reply star path with the bean serialized; ReplyStarCallback also gets the bean.
     */
    @JvmStatic
    fun replyToComment(baseView: BaseView, id: Any?, dataBean: GameCommentReplyListBean.CommentBean, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        params["dataBean"] = GsonUtils.toJson(dataBean)
        HttpClient.post(apiUrl("/japi/yoo/reply/star"), signed(params), ReplyStarCallback(baseView, requestCode, dataBean))
    }

    /**
     * The pid is sent as "arg2". The callback gets both values as text, each "" when null; the
     * code is 0.
     */
    @JvmStatic
    fun reportAdClick(baseView: BaseView, target_value: Any?, pid: Any?) {
        val params = HashMap<String, String>()
        if (target_value != null) params["target_value"] = target_value.toString()
        if (pid != null) params["arg2"] = pid.toString()
        HttpClient.post(apiUrl("/japi/yoo/ad/click/report"), signed(params), YsGameFloatAdCallback(baseView, 0, target_value?.toString() ?: "", pid?.toString() ?: ""))
    }

    /** The H5 address for a path (or full address) an H5 page asked to open. */
    @JvmStatic
    fun reportAndGetUrl(url: String): String = mobileH5Url(url)

    /**
     * HotRecommendCallback receives the section key text, or "".
     */
    @JvmStatic
    fun reportExposure(baseView: BaseView, sectionKey: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (sectionKey != null) params["sectionKey"] = sectionKey.toString()
        HttpClient.post(apiUrl("/japi/yoo/exposure/report"), signed(params), HotRecommendCallback(baseView, requestCode, sectionKey?.toString() ?: ""))
    }

    /**
     * Forwards to refreshRelayTop with code 0.
     */
    @JvmStatic
    fun reportPageShow(baseView: BaseView) = refreshRelayTop(baseView)

    /**
     * Multipart reply report; the type and content go as "arg2" and "arg3", and the files through
     * filesOf.
     */
    @JvmStatic
    fun reportReply(baseView: BaseView, id: Any?, reportType: Any?, reportContent: Any?, files: Any?, isPost: Any?, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (reportType != null) params["arg2"] = reportType.toString()
        if (reportContent != null) params["arg3"] = reportContent.toString()
        if (isPost != null) params["isPost"] = isPost.toString()
        if (geetestChallenge != null) params["geetestChallenge"] = geetestChallenge.toString()
        if (geetestValidate != null) params["geetestValidate"] = geetestValidate.toString()
        if (geetestSeccode != null) params["geetestSeccode"] = geetestSeccode.toString()
        if (geetestStatus != null) params["geetestStatus"] = geetestStatus.toString()
        HttpClient.upload(apiUrl("/japi/yoo/reply/report"), signed(params), "file", filesOf(files), ReportSuccessCallback(baseView, requestCode))
    }

    /**
     * SectionImageCallback receives the key, or "", as in trackSectionView.
     */
    @JvmStatic
    fun reportSectionView(baseView: BaseView, sectionKey: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (sectionKey != null) params["sectionKey"] = sectionKey.toString()
        HttpClient.post(apiUrl("/japi/yoo/section/view/report"), signed(params), SectionImageCallback(baseView, requestCode, sectionKey?.toString() ?: ""))
    }

    /**
     * Multipart club report; content goes as "arg4" and arg6 is sent when present.
     */
    @JvmStatic
    fun reportSociety(baseView: BaseView, societyId: Any?, reportType: Any?, arg3: Int?, reportContent: Any?, files: Any?, arg6: String?, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (societyId != null) params["societyId"] = societyId.toString()
        if (reportType != null) params["arg2"] = reportType.toString()
        if (arg3 != null) params["arg3"] = arg3.toString()
        if (reportContent != null) params["arg4"] = reportContent.toString()
        if (arg6 != null) params["arg6"] = arg6
        if (geetestChallenge != null) params["geetestChallenge"] = geetestChallenge.toString()
        if (geetestValidate != null) params["geetestValidate"] = geetestValidate.toString()
        if (geetestSeccode != null) params["geetestSeccode"] = geetestSeccode.toString()
        if (geetestStatus != null) params["geetestStatus"] = geetestStatus.toString()
        HttpClient.upload(apiUrl("/japi/social/society/report"), signed(params), "file", filesOf(files), ReportSubmitCallback(baseView, requestCode))
    }

    /**
     * Public account key; AccountInfoSaveCallback handles the answer. showPasswordRequired
     * forwards here.
     */
    @JvmStatic
    fun requestAccountPublic(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/account/public"), signed(params), AccountInfoSaveCallback(baseView, requestCode))
    }

    /**
     * FloatAdImageCallback receives the key text, or null; the code is 0.
     */
    @JvmStatic
    fun requestAdFloat(baseView: BaseView, sectionKey: Any?) {
        val params = HashMap<String, String>()
        if (sectionKey != null) params["arg1"] = sectionKey.toString()
        HttpClient.get(apiUrl("/japi/yoo/ad/float"), signed(params), FloatAdImageCallback(baseView, 0, sectionKey?.toString()))
    }

    /**
     * Apply count of a club; SocietyMemberCountCallback handles the answer.
     */
    @JvmStatic
    fun requestApplyCount(baseView: BaseView, societyNo: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (societyNo != null) params["societyNo"] = societyNo.toString()
        HttpClient.get(apiUrl("/japi/yoo/apply/count"), signed(params), SocietyMemberCountCallback(baseView, requestCode))
    }

    /**
     * ClubMemberMuteCallback receives the status as an Int, or null when it is not a Number,
     * rather than 0.
     */
    @JvmStatic
    fun requestBanMessage(baseView: BaseView, assignUserId: Any?, times: Any?, status: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (assignUserId != null) params["assignUserId"] = assignUserId.toString()
        if (times != null) params["times"] = times.toString()
        if (status != null) params["status"] = status.toString()
        HttpClient.get(apiUrl("/japi/yoo/ban/message"), signed(params), ClubMemberMuteCallback(baseView, requestCode, (status as? Number)?.toInt()))
    }

    /**
     * Creates a room over GET with the six optional fields; GameRoomInfoCallback handles the
     * answer.
     */
    @JvmStatic
    fun requestCreateRoom(baseView: BaseView, roomId2: Any?, mode: Any?, roomName: Any?, roomNotice: Any?, roomPw: Any?, isPrivate: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId2 != null) params["roomId2"] = roomId2.toString()
        if (mode != null) params["mode"] = mode.toString()
        if (roomName != null) params["roomName"] = roomName.toString()
        if (roomNotice != null) params["roomNotice"] = roomNotice.toString()
        if (roomPw != null) params["roomPw"] = roomPw.toString()
        if (isPrivate != null) params["isPrivate"] = isPrivate.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/create"), signed(params), GameRoomInfoCallback(baseView, requestCode))
    }

    /**
     * MessageDetailCallback gets arg1, or 0, a new empty message list and a new noNotifyItem
     * entity.
     */
    @JvmStatic
    fun requestDeleteMessage(baseView: BaseView, arg1: Int?, userId: Any?, arg3: Int?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (userId != null) params["userId"] = userId.toString()
        if (arg3 != null) params["arg3"] = arg3.toString()
        HttpClient.get(apiUrl("/japi/yoo/delete/message"), signed(params), MessageDetailCallback(baseView, requestCode, arg1 ?: 0, MessageServiceListBean.MessageList(), noNotifyItem))
    }

    /**
     * Same path; the item is serialized when present, and noNotifyItem is used only when it is
     * null.
     */
    @JvmStatic
    fun requestDeleteMessage(baseView: BaseView, arg1: Int?, userId: Any?, arg3: Int?, arg4: Int?, item: SocietyNotifyItemEntity?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (userId != null) params["userId"] = userId.toString()
        if (arg3 != null) params["arg3"] = arg3.toString()
        if (arg4 != null) params["arg4"] = arg4.toString()
        if (item != null) params["item"] = GsonUtils.toJson(item)
        HttpClient.get(apiUrl("/japi/yoo/delete/message"), signed(params), MessageDetailCallback(baseView, requestCode, arg1 ?: 0, MessageServiceListBean.MessageList(), item ?: noNotifyItem))
    }

    /**
     * DressListCallback receives the position as a Long, or 0.
     */
    @JvmStatic
    fun requestDressImage(baseView: BaseView, dressId: String?, position: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (dressId != null) params["dressId"] = dressId
        if (position != null) params["arg2"] = position.toString()
        HttpClient.get(apiUrl("/japi/yoo/dress/image"), signed(params), DressListCallback(baseView, requestCode, (position as? Number)?.toLong() ?: 0L))
    }

    /**
     * Exit recommendation with code 0; GameCouponCallback handles the answer.
     */
    @JvmStatic
    fun requestExitRecommend(baseView: BaseView) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/exit/recommend"), signed(params), GameCouponCallback(baseView, 0))
    }

    /** The members of an owner's fan team, handed to FanTeamMemberFragment. */
    @JvmStatic
    fun requestFanTeamMembers(baseView: BaseView, ownerId: Any?, requestCode: Int = 0) {
        // ownerId is sent when present.
        val params = HashMap<String, String>()
        if (ownerId != null) params["ownerId"] = ownerId.toString()
        HttpClient.get(apiUrl("/japi/yoo/fan/team/member"), signed(params), FanTeamMemberCallback(baseView, requestCode))
    }

    /**
     * Fan team plan by owner.
     */
    @JvmStatic
    fun requestFanTeamPlan(baseView: BaseView, ownerId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (ownerId != null) params["ownerId"] = ownerId.toString()
        HttpClient.get(apiUrl("/japi/yoo/fan/team/plan"), signed(params), FanTeamPlanCallback(baseView, requestCode))
    }

    /**
     * The user id goes as "arg2"; RoomAvatarProfileCallback gets code 0 and a new empty Bundle.
     */
    @JvmStatic
    fun requestFollow(baseView: BaseView, arg1: Int?, userId: String?) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (userId != null) params["arg2"] = userId
        HttpClient.get(apiUrl("/japi/yoo/follow"), signed(params), RoomAvatarProfileCallback(baseView, 0, Bundle()))
    }

    /**
     * The code is initRequestCode as an Int when it is a Number, else 0.
     */
    @JvmStatic
    fun requestFollowIds(baseView: BaseView, initRequestCode: Any?, arg2: Int?, arg3: Int?) {
        val params = HashMap<String, String>()
        if (initRequestCode != null) params["arg1"] = initRequestCode.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        if (arg3 != null) params["arg3"] = arg3.toString()
        HttpClient.get(apiUrl("/japi/yoo/follow/ids"), signed(params), FollowUidListCallback(baseView, (initRequestCode as? Number)?.toInt() ?: 0))
    }

    /**
     * The friend flag given to the callback is true only for a Boolean true; the id goes as a
     * Long, or 0, and the code is approveRequestCode, or 0.
     */
    @JvmStatic
    fun requestFriendApprove(baseView: BaseView, applyId: Long?, agree: Any?, id: Any?, approveRequestCode: Int?) {
        val params = HashMap<String, String>()
        if (applyId != null) params["applyId"] = applyId.toString()
        if (agree != null) params["arg2"] = agree.toString()
        if (id != null) params["id"] = id.toString()
        HttpClient.get(apiUrl("/japi/yoo/friend/approve"), signed(params), FriendInviteCallback(baseView, approveRequestCode ?: 0, (id as? Number)?.toLong() ?: 0L, agree == true))
    }

    /**
     * tSDType is always sent, "" by default.
     */
    @JvmStatic
    fun requestGameLibrary(baseView: BaseView, isMy: Any? = null, tSDType: String = "", page: Any? = null, pageSize: Any? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (isMy != null) params["isMy"] = isMy.toString()
        params["tSDType"] = tSDType
        HttpClient.get(apiUrl("/japi/yoo/game/library"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), GameLibraryListCallback(baseView, requestCode))
    }

    /**
     * The keyword goes as "arg1"; page is a plain Int, 0 by default.
     */
    @JvmStatic
    fun requestGameLibrary(baseView: BaseView, keyword: Any? = null, createRecorded: Any? = null, tSDType: String = "", page: Int = 0, pageSize: Any? = null, requestCode: Int = 0, isMy: Any? = null, isCheckCollection: Any? = null) {
        val params = HashMap<String, String>()
        if (keyword != null) params["arg1"] = keyword.toString()
        if (createRecorded != null) params["createRecorded"] = createRecorded.toString()
        params["tSDType"] = tSDType
        if (isMy != null) params["isMy"] = isMy.toString()
        if (isCheckCollection != null) params["isCheckCollection"] = isCheckCollection.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/library"), ParamSigner.addPagingParams(params, true, page ?: 1, (pageSize as? Number)?.toInt() ?: 20), GameLibraryListCallback(baseView, requestCode))
    }

    /**
     * Tag games, paged; GameTagCallback, as in setRectDefaults.
     */
    @JvmStatic
    fun requestGameList(baseView: BaseView, tagId: Any? = null, type: Any? = null, page: Any? = null, pageSize: Any? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (tagId != null) params["tagId"] = tagId.toString()
        if (type != null) params["type"] = type.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/list"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), GameTagCallback(baseView, requestCode))
    }

    /**
     * The session id goes as "arg1"; BaseRoomCallback handles the answer.
     */
    @JvmStatic
    fun requestGameRoomAction(baseView: BaseView, sessionId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (sessionId != null) params["arg1"] = sessionId.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/game/action"), signed(params), BaseRoomCallback(baseView, requestCode))
    }

    /**
     * Same field on the status path; GameStatusCallback handles the answer.
     */
    @JvmStatic
    fun requestGameRoomStatus(baseView: BaseView, sessionId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (sessionId != null) params["arg1"] = sessionId.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/game/status"), signed(params), GameStatusCallback(baseView, requestCode))
    }

    /**
     * Game statistics by id.
     */
    @JvmStatic
    fun requestGameStatistic(baseView: BaseView, id: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/statistic"), signed(params), GameStatisticCallback(baseView, requestCode))
    }

    /**
     * Tag list; the callback depends on the view.
     */
    @JvmStatic
    fun requestGameTags(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        // A SwitchGameActivity gets GameTagListCallback and every other view GameTagTabsCallback.
        HttpClient.get(apiUrl("/japi/yoo/game/tags"), signed(params), if (baseView is com.valvavia.sly.android.activity.SwitchGameActivity) GameTagListCallback(baseView, requestCode) else GameTagTabsCallback(baseView, requestCode))
    }

    /**
     * Phone text and geetest fields; BindPhoneCallbackAlt handles the answer.
     */
    @JvmStatic
    fun requestGeetestVcode(baseView: BaseView, text: String?, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (text != null) params["text"] = text
        if (geetestChallenge != null) params["geetestChallenge"] = geetestChallenge.toString()
        if (geetestValidate != null) params["geetestValidate"] = geetestValidate.toString()
        if (geetestSeccode != null) params["geetestSeccode"] = geetestSeccode.toString()
        if (geetestStatus != null) params["geetestStatus"] = geetestStatus.toString()
        HttpClient.get(apiUrl("/japi/yoo/geetest/vcode"), signed(params), BindPhoneCallbackAlt(baseView, requestCode))
    }

    /**
     * GoodsDetailCallback receives the goods code text, or null.
     */
    @JvmStatic
    fun requestGoodsDetail(baseView: BaseView, goodsCode: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (goodsCode != null) params["goodsCode"] = goodsCode.toString()
        HttpClient.get(apiUrl("/japi/yoo/goods/detail"), signed(params), GoodsDetailCallback(baseView, requestCode, goodsCode?.toString()))
    }

    /**
     * The goods codes go as "arg1"; the callback's value is an Int only when they are a Number.
     */
    @JvmStatic
    fun requestGoodsRemain(baseView: BaseView, goodsCodes: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (goodsCodes != null) params["arg1"] = goodsCodes.toString()
        HttpClient.get(apiUrl("/japi/yoo/goods/remain"), signed(params), CardGoodTotalCallback(baseView, requestCode, (goodsCodes as? Number)?.toInt() ?: 0))
    }

    /**
     * The type goes as "arg2". The code is requestId when it is a Number, else requestCode.
     */
    @JvmStatic
    fun requestGroupPostList(baseView: BaseView, groupId: Any?, type: Any?, sortType: Any?, pageIndex: Any?, pageSize: Any?, requestId: Any?, attr: Any? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (groupId != null) params["groupId"] = groupId.toString()
        if (type != null) params["arg2"] = type.toString()
        if (sortType != null) params["sortType"] = sortType.toString()
        if (attr != null) params["attr"] = attr.toString()
        HttpClient.get(apiUrl("/japi/yoo/group/post/list"), ParamSigner.addPagingParams(params, true, (pageIndex as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), GroupPostListCallback(baseView, (requestId as? Number)?.toInt() ?: requestCode))
    }

    /**
     * No fields; code 0.
     */
    @JvmStatic
    fun requestGrowthLevel(baseView: BaseView) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/growth/level"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * GuessLikeCallback receives the excluded ids text, or "".
     */
    @JvmStatic
    fun requestGuessLike(baseView: BaseView, unRequestIds: Any?, pageSize: Any?) {
        val params = HashMap<String, String>()
        if (unRequestIds != null) params["unRequestIds"] = unRequestIds.toString()
        if (pageSize != null) params["pageSize"] = pageSize.toString()
        HttpClient.get(apiUrl("/japi/yoo/guess/like"), signed(params), GuessLikeCallback(baseView, 0, unRequestIds?.toString() ?: ""))
    }

    /**
     * Same path and callback as getRankList.
     */
    @JvmStatic
    fun requestHomeGameRank(baseView: BaseView, rankType: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (rankType != null) params["arg1"] = rankType.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/home/rank"), signed(params), HomeRankListCallback(baseView, requestCode))
    }

    /**
     * Hot topics; TopicPublishCallback handles the answer.
     */
    @JvmStatic
    fun requestHotTopics(baseView: BaseView, arg1: Int?, arg2: Int?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        HttpClient.get(apiUrl("/japi/yoo/hot/topics"), signed(params), TopicPublishCallback(baseView, requestCode))
    }

    /**
     * Invite total with code 0; VbBaseCallback handles the answer.
     */
    @JvmStatic
    fun requestInviteTotal(baseView: BaseView) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/invite/total"), signed(params), VbBaseCallback(baseView, 0))
    }

    /**
     * LiveReminderCallback gets the new status as an Int, or 0.
     */
    @JvmStatic
    fun requestLiveRemind(baseView: BaseView, ownerId: Any?, newStatus: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (ownerId != null) params["ownerId"] = ownerId.toString()
        if (newStatus != null) params["newStatus"] = newStatus.toString()
        HttpClient.get(apiUrl("/japi/yoo/live/remind"), signed(params), LiveReminderCallback(baseView, requestCode, (newStatus as? Number)?.toInt() ?: 0))
    }

    /**
     * Seat action by session and user; MikeListCallback handles the answer.
     */
    @JvmStatic
    fun requestMikeAction(baseView: BaseView, sessionId: Any?, userId: String?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (sessionId != null) params["sessionId"] = sessionId.toString()
        if (userId != null) params["userId"] = userId
        HttpClient.get(apiUrl("/japi/yoo/v2/room/action"), signed(params), MikeListCallback(baseView, requestCode))
    }

    /**
     * The bean is always serialized; StartGameMikeQueueCallback gets code 0, arg2, or 0, and the
     * bean.
     */
    @JvmStatic
    fun requestMikeQueueAction(baseView: BaseView, roomIdStr: Any?, arg2: Int?, bean: RoomMikeQueueBean) {
        val params = HashMap<String, String>()
        if (roomIdStr != null) params["roomIdStr"] = roomIdStr.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        params["bean"] = GsonUtils.toJson(bean)
        HttpClient.get(apiUrl("/japi/yoo/v2/room/queue/action"), signed(params), StartGameMikeQueueCallback(baseView, 0, arg2 ?: 0, bean))
    }

    /**
     * Resolves to the three-argument fetchSection, so a BannerView or BannerTwoView still gets
     * SectionImageCallback there.
     */
    @JvmStatic
    /** The mini games recommended while queued: the section of that key (SectionGameCallback). */
    fun requestMiniGameRecommend(baseView: BaseView, sectionKey: String?, requestCode: Int = 0) = fetchSection(baseView, sectionKey, requestCode)

    /**
     * Medals with only the signed parameters.
     */
    @JvmStatic
    fun requestMyMedal(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/my/medal"), signed(params), MyMedalCallback(baseView, requestCode))
    }

    /** The count shown on the mine tab's wallet entry ("count"). */
    @JvmStatic
    fun requestWalletCount(baseView: BaseView, requestCode: Int = 0) {
        // A fresh empty map carries no fields of its own.
        HttpClient.get(apiUrl("/japi/yoo/wallet/count"), signed(HashMap()), MyFragmentCallback(baseView, requestCode))
    }

    /** The signed-in user's points ("point"). */
    @JvmStatic
    fun requestMyPoint(baseView: BaseView, requestCode: Int = 0) {
        // Same shape as requestWalletCount, on the point path.
        HttpClient.get(apiUrl("/japi/yoo/user/point"), signed(HashMap()), MyFragmentInfoCallback(baseView, requestCode))
    }

    /** The newest time an outfit was added (the red dot of the outfit entry). */
    @JvmStatic
    fun requestNewestDress(baseView: BaseView, requestCode: Int = 0) {
        // No fields; DressCallback handles the answer.
        HttpClient.get(apiUrl("/japi/yoo/dress/newest"), signed(HashMap()), DressCallback(baseView, requestCode))
    }

    /** The night-play passes the user holds. */
    @JvmStatic
    fun requestUserNightPlay(baseView: BaseView, requestCode: Int = 0) {
        // No fields; UserNightPlayCallback handles the answer.
        HttpClient.get(apiUrl("/japi/yoo/user/night/play"), signed(HashMap()), UserNightPlayCallback(baseView, requestCode))
    }

    /** Coupons of the user about to expire. */
    @JvmStatic
    fun requestCouponNotice(baseView: BaseView, requestCode: Int = 0) {
        // No fields; CouponNoticeCallback handles the answer.
        HttpClient.get(apiUrl("/japi/yoo/coupon/notice"), signed(HashMap()), CouponNoticeCallback(baseView, requestCode))
    }

    /** The user's own live room. */
    @JvmStatic
    fun requestMyRoom(baseView: BaseView, requestCode: Int = 0) {
        // No fields; MyRoomCallback handles the answer.
        HttpClient.get(apiUrl("/japi/yoo/v2/room/my"), signed(HashMap()), MyRoomCallback(baseView, requestCode))
    }

    /** The games a user played recently. */
    @JvmStatic
    fun requestPlayedRecently(baseView: BaseView, userId: String?, requestCode: Int = 0) {
        // userId is sent when present.
        val params = HashMap<String, String>()
        if (userId != null) params["userId"] = userId
        HttpClient.get(apiUrl("/japi/yoo/played/recently"), signed(params), PlayedRecentlyCallback(baseView, requestCode))
    }

    /** Whether a user is live in a room now. */
    @JvmStatic
    fun requestUserRelayStatus(baseView: BaseView, userId: String?, requestCode: Int = 0) {
        // userId is sent when present; UserRelayStatusCallback handles the answer.
        val params = HashMap<String, String>()
        if (userId != null) params["userId"] = userId
        HttpClient.get(apiUrl("/japi/yoo/v2/room/user/relay/status"), signed(params), UserRelayStatusCallback(baseView, requestCode))
    }

    /** How many of a club's goods the user can convert now. */
    @JvmStatic
    fun requestSocietyGoodsConvertible(baseView: BaseView, societyNo: String?, requestCode: Int = 0) {
        // The club number is sent when present; SocietyMainCountCallback handles the answer.
        val params = HashMap<String, String>()
        if (societyNo != null) params["societyNo"] = societyNo
        HttpClient.get(apiUrl("/japi/social/society/goods/convertible"), signed(params), SocietyMainCountCallback(baseView, requestCode))
    }

    /** The rooms of a home section ("more" of a section), a page at a time. */
    @JvmStatic
    fun getSectionRooms(baseView: BaseView, sectionKey: String?, pageNo: Int, pageSize: Int, requestCode: Int = 0) {
        // Page number and size are plain Ints passed as they are.
        val params = HashMap<String, String>()
        if (sectionKey != null) params["sectionKey"] = sectionKey
        HttpClient.get(apiUrl("/japi/yoo/v2/room/section/list"), ParamSigner.addPagingParams(params, true, pageNo, pageSize), RoomRelayListCallback(baseView, requestCode))
    }

    /** A user's medal wall; medalId, level and extra come back with the answer. */
    @JvmStatic
    fun getMedalWall(baseView: BaseView, userId: Long?, medalId: Long = 0, level: Int = 0, extra: Long? = null, requestCode: Int = 0) {
        // The medal id, level and extra are not sent; they go only to MedalWallCallback.
        val params = HashMap<String, String>()
        if (userId != null) params["userId"] = userId.toString()
        HttpClient.get(apiUrl("/japi/yoo/medal/wall"), signed(params), MedalWallCallback(baseView, requestCode, medalId, level, extra))
    }

    /**
     * The user's recruits with only the signed parameters.
     */
    @JvmStatic
    fun requestMyRecruits(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/my/recruits"), signed(params), MySocietyRecruitsCallback(baseView, requestCode))
    }

    /**
     * Same path as getMySociety, but the answer goes to DiscardingCallback with code 0.
     */
    @JvmStatic
    fun requestMySocietyList(baseView: BaseView, arg1: Int?) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        HttpClient.get(apiUrl("/japi/social/society/mySociety"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * Forwards to setPrivacySwitch with the same key and value and code 0.
     */
    @JvmStatic
    fun requestOrderRecords(baseView: BaseView, key: String = "", value: Any? = null) = setPrivacySwitch(baseView, key, value)

    /**
     * Personal data for a game; VirtualKeyListCallback handles the answer.
     */
    @JvmStatic
    fun requestPersonalData(baseView: BaseView, gameId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (gameId != null) params["gameId"] = gameId.toString()
        HttpClient.get(apiUrl("/japi/yoo/personal/data"), signed(params), VirtualKeyListCallback(baseView, requestCode))
    }

    /**
     * type is always sent, 0 by default.
     */
    @JvmStatic
    fun requestPkFightInfo(baseView: BaseView, type: Int = 0, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["type"] = type.toString()
        HttpClient.get(apiUrl("/japi/yoo/rb/fight/info"), signed(params), PkFightInfoCallback(baseView, requestCode))
    }

    /**
     * No fields; PkActionResultCallback, shared with searchPk.
     */
    @JvmStatic
    fun requestPkSurrender(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/rb/surrender"), signed(params), PkActionResultCallback(baseView, requestCode))
    }

    /**
     * No fields; PkSurrenderCheckCallback handles the answer.
     */
    @JvmStatic
    fun requestPkSurrenderCheck(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/rb/surrender/check"), signed(params), PkSurrenderCheckCallback(baseView, requestCode))
    }

    /**
     * arg1 is sent when present.
     */
    @JvmStatic
    fun requestPkUserInfo(baseView: BaseView, arg1: Int?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        HttpClient.get(apiUrl("/japi/yoo/rb/user/info"), signed(params), PkRoomUserCallback(baseView, requestCode))
    }

    /**
     * Same callback as fetchPostItem, on the detail path.
     */
    @JvmStatic
    fun requestPostDetail(baseView: BaseView, postId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (postId != null) params["postId"] = postId.toString()
        HttpClient.get(apiUrl("/japi/yoo/post/detail"), signed(params), PostItemCallback(baseView, requestCode))
    }

    /**
     * Posts by id list, sent as text.
     */
    @JvmStatic
    fun requestPostsByIds(baseView: BaseView, currentIds: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (currentIds != null) params["currentIds"] = currentIds.toString()
        HttpClient.get(apiUrl("/japi/yoo/posts/by/ids"), signed(params), CommunityGroupPostCallback(baseView, requestCode))
    }

    /**
     * pageSize is always sent, 0 by default.
     */
    @JvmStatic
    fun requestRecommendGroups(baseView: BaseView, pageSize: Int = 0, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["pageSize"] = pageSize.toString()
        HttpClient.get(apiUrl("/japi/yoo/recommend/groups"), signed(params), CommunityGroupRecommendCallback(baseView, requestCode))
    }

    /**
     * Recommended post ids with only the signed parameters.
     */
    @JvmStatic
    fun requestRecommendPostIds(baseView: BaseView, requestCode: Int) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/recommend/post/ids"), signed(params), GroupPostRecommendCallback(baseView, requestCode))
    }

    /**
     * Red packet detail by id.
     */
    @JvmStatic
    fun requestRedPacketDetail(baseView: BaseView, redId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (redId != null) params["redId"] = redId.toString()
        HttpClient.get(apiUrl("/japi/yoo/red/packet/detail"), signed(params), RedPacketDetailCallback(baseView, requestCode))
    }

    /**
     * Paged relay list; arg3 to arg5 are sent when present.
     */
    @JvmStatic
    fun requestRelayList(baseView: BaseView, currentPage: Any?, pageSize: Any?, arg3: Int?, arg4: Long?, arg5: Int?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (arg3 != null) params["arg3"] = arg3.toString()
        if (arg4 != null) params["arg4"] = arg4.toString()
        if (arg5 != null) params["arg5"] = arg5.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/relay/list"), ParamSigner.addPagingParams(params, true, (currentPage as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), RoomRelayListCallback(baseView, requestCode))
    }

    /**
     * Replied messages, paged with 1 and 20 as fallbacks.
     */
    @JvmStatic
    fun requestRepliedMessages(baseView: BaseView, pageIndex: Any?, pageSize: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/replied/messages"), ParamSigner.addPagingParams(params, true, (pageIndex as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), MessagePostListCallback(baseView, requestCode))
    }

    /**
     * The chat room id is sent as "roomId". The Bundle, possibly null, goes to
     * RoomManagerListCallback.
     */
    @JvmStatic
    fun requestRoomAvatarInfo(baseView: BaseView, chatRoomId: Any?, bundle: Bundle? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (chatRoomId != null) params["roomId"] = chatRoomId.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/manager/list"), signed(params), RoomManagerListCallback(baseView, requestCode, bundle))
    }

    /**
     * size is always sent, 0 by default; SectionGameCallback receives the key, or "".
     */
    @JvmStatic
    fun requestSectionData(baseView: BaseView, sectionKey: Any?, size: Int = 0, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (sectionKey != null) params["sectionKey"] = sectionKey.toString()
        params["size"] = size.toString()
        HttpClient.get(apiUrl("/japi/yoo/section/data"), signed(params), SectionGameCallback(baseView, requestCode, sectionKey?.toString() ?: ""))
    }

    /**
     * Same shape as fetchSectionImages, on the section image path.
     */
    @JvmStatic
    fun requestSectionImage(baseView: BaseView, key: String?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (key != null) params["key"] = key
        HttpClient.get(apiUrl("/japi/yoo/section/image"), signed(params), SectionImageCallback(baseView, requestCode, key ?: ""))
    }

    /**
     * A section key array is sent comma-joined, and any other value as its text.
     */
    @JvmStatic
    fun requestSectionRecommend(baseView: BaseView, sectionKeys: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (sectionKeys != null) params["arg1"] = (sectionKeys as? Array<*>)?.joinToString(",") ?: sectionKeys.toString()
        // Only an array whose runtime type is a String array reaches the callback; a list, or an
        // array of another element type, gives an empty array.
        HttpClient.get(apiUrl("/japi/yoo/section/recommend"), signed(params), GameSortQueueCallback(baseView, requestCode, sectionKeys as? Array<String> ?: emptyArray()))
    }

    /**
     * SetViceLeaderCallback receives the type as an Int, or 0.
     */
    @JvmStatic
    fun requestSetViceLeader(baseView: BaseView, societyNo: Any?, userId: Any?, type: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (societyNo != null) params["societyNo"] = societyNo.toString()
        if (userId != null) params["userId"] = userId.toString()
        if (type != null) params["type"] = type.toString()
        HttpClient.get(apiUrl("/japi/yoo/set/vice/leader"), signed(params), SetViceLeaderCallback(baseView, requestCode, (type as? Number)?.toInt() ?: 0))
    }

    /**
     * VirtualKeyTryOutCallback receives the share id as an Int, or 0, as in requestTryOutVk.
     */
    @JvmStatic
    fun requestShareVk(baseView: BaseView, shareId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (shareId != null) params["shareId"] = shareId.toString()
        HttpClient.get(apiUrl("/japi/yoo/share/vk"), signed(params), VirtualKeyTryOutCallback(baseView, requestCode, (shareId as? Number)?.toInt() ?: 0))
    }

    /**
     * The share id goes as "arg1"; code 0.
     */
    @JvmStatic
    fun requestSharedKey(baseView: BaseView, shareId: Int?) {
        val params = HashMap<String, String>()
        if (shareId != null) params["arg1"] = shareId.toString()
        HttpClient.get(apiUrl("/japi/yoo/shared/key"), signed(params), VbPostCallback(baseView, 0))
    }

    /**
     * Same path and callback as fetchSharedVb.
     */
    @JvmStatic
    fun requestSharedVb(baseView: BaseView, shareId: Int?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (shareId != null) params["shareId"] = shareId.toString()
        HttpClient.get(apiUrl("/japi/yoo/shared/vb"), signed(params), VbPostCallback(baseView, requestCode))
    }

    /**
     * Despite its name, this uses the club members path; arg2 is sent when present.
     */
    @JvmStatic
    fun requestSocietyInfo(baseView: BaseView, societyNo: Any?, arg2: Int?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (societyNo != null) params["societyNo"] = societyNo.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        HttpClient.get(apiUrl("/japi/social/society/members"), signed(params), SocietyMemberCallback(baseView, requestCode))
    }

    /**
     * Page number and size are sent as plain fields.
     */
    @JvmStatic
    fun requestSocietyRecruits(baseView: BaseView, pageNumber: Any?, pageSize: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (pageNumber != null) params["pageNumber"] = pageNumber.toString()
        if (pageSize != null) params["pageSize"] = pageSize.toString()
        HttpClient.get(apiUrl("/japi/social/society/recruits"), signed(params), SocietyRecruitCallback(baseView, requestCode))
    }

    /**
     * The task name goes as "arg1"; code 0.
     */
    @JvmStatic
    fun requestTaskFinish(baseView: BaseView, taskName: String?, arg2: Int?) {
        val params = HashMap<String, String>()
        if (taskName != null) params["arg1"] = taskName
        if (arg2 != null) params["arg2"] = arg2.toString()
        HttpClient.get(apiUrl("/japi/yoo/task/finish"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * Task list; SignPlanCallback handles the answer.
     */
    @JvmStatic
    fun requestTaskList(baseView: BaseView, arg1: Int?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        HttpClient.get(apiUrl("/japi/yoo/task/list"), signed(params), SignPlanCallback(baseView, requestCode))
    }

    /**
     * Page and size fall back to 1 and 20 when null; retry is sent when present.
     */
    @JvmStatic
    fun requestTopicPosts(baseView: BaseView, id: Any?, sortType: Any?, page: Int?, pageSize: Int?, retry: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (sortType != null) params["sortType"] = sortType.toString()
        if (retry != null) params["retry"] = retry.toString()
        HttpClient.get(apiUrl("/japi/yoo/topic/posts"), ParamSigner.addPagingParams(params, true, page ?: 1, pageSize ?: 20), TopicPostListCallback(baseView, requestCode))
    }

    /**
     * The share id goes as "arg1".
     */
    @JvmStatic
    fun requestTryOutVk(baseView: BaseView, shareId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (shareId != null) params["arg1"] = shareId.toString()
        HttpClient.get(apiUrl("/japi/yoo/try/out/vk"), signed(params), VirtualKeyTryOutCallback(baseView, requestCode, (shareId as? Number)?.toInt() ?: 0))
    }

    /**
     * url is sent as "userId" and source is always sent. resultCode is the code, 0 when null, and
     * the Bundle is used when bundle is one, else a new one.
     */
    @JvmStatic
    fun requestUserCard(baseView: BaseView, resultCode: Int?, url: Any?, bundle: Any? = null, source: Int = 0, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (resultCode != null) params["resultCode"] = resultCode.toString()
        if (url != null) params["userId"] = url.toString()
        params["source"] = source.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/avatar/info"), signed(params), RoomAvatarProfileCallback(baseView, resultCode ?: 0, bundle as? Bundle ?: Bundle()))
    }

    /**
     * A user's comments, paged.
     */
    @JvmStatic
    fun requestUserComments(baseView: BaseView, userId: Any?, page: Any?, pageSize: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (userId != null) params["userId"] = userId.toString()
        HttpClient.get(apiUrl("/japi/yoo/user/comments"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), PersonCommentCallback(baseView, requestCode))
    }

    /**
     * Config by id; VbConfigCallback handles the answer.
     */
    @JvmStatic
    fun requestVbConfig(baseView: BaseView, configId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (configId != null) params["configId"] = configId.toString()
        HttpClient.get(apiUrl("/japi/yoo/vb/config"), signed(params), VbConfigCallback(baseView, requestCode))
    }

    /**
     * The zone is sent when present.
     */
    @JvmStatic
    fun requestVbGames(baseView: BaseView, zone: Long?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (zone != null) params["zone"] = zone.toString()
        HttpClient.get(apiUrl("/japi/yoo/vb/games"), signed(params), CategoryListCallback(baseView, requestCode))
    }

    /**
     * The wear state goes as "arg2"; the callback gets the owner id as a Long, or 0.
     */
    @JvmStatic
    fun requestWearBadge(baseView: BaseView, ownerId: Any?, wearState: Any?) {
        val params = HashMap<String, String>()
        if (ownerId != null) params["ownerId"] = ownerId.toString()
        if (wearState != null) params["arg2"] = wearState.toString()
        HttpClient.get(apiUrl("/japi/yoo/wear/badge"), signed(params), FansCardWearCallback(baseView, 0, (ownerId as? Number)?.toLong() ?: 0L))
    }

    /**
     * The zone id goes as "arg1"; code 0.
     */
    @JvmStatic
    fun requestZoneGames(baseView: BaseView, zoneId: Long?) {
        val params = HashMap<String, String>()
        if (zoneId != null) params["arg1"] = zoneId.toString()
        HttpClient.get(apiUrl("/japi/yoo/zone/games"), signed(params), CategoryListCallback(baseView, 0))
    }

    /**
     * Paging fields are sent as plain values; code 0.
     */
    @JvmStatic
    fun requestZoneRecommendList(baseView: BaseView, searchPage: Any?, pageSize: Any?, cid: Any?) {
        val params = HashMap<String, String>()
        if (searchPage != null) params["searchPage"] = searchPage.toString()
        if (pageSize != null) params["pageSize"] = pageSize.toString()
        if (cid != null) params["cid"] = cid.toString()
        HttpClient.get(apiUrl("/japi/yoo/zone/recommend/list"), signed(params), CommunityGroupRecommendCallback(baseView, 0))
    }

    /**
     * Reserves a game by id; GameReserveStatusCallback handles the answer.
     */
    @JvmStatic
    fun reserveGame(baseView: BaseView, id: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/reserve"), signed(params), GameReserveStatusCallback(baseView, requestCode))
    }

    /**
     * Forwards roomId as reserveGame's id, with code 0.
     */
    @JvmStatic
    /** The game detail's reserve: the same game-reserve request as [reserveGame]. */
    fun resetPasswordDefaults(baseView: BaseView, roomId: Any?) = reserveGame(baseView, roomId)

    /**
     * Note the order: requestCode comes before refuseNext7Days. ApplyClubCallback receives status,
     * position and applyId as Ints, or 0.
     */
    @JvmStatic
    fun reviewSocietyApply(baseView: BaseView, applyId: Any?, status: Any?, position: Any?, requestCode: Int, refuseNext7Days: Any?) {
        val params = HashMap<String, String>()
        if (applyId != null) params["applyId"] = applyId.toString()
        if (status != null) params["status"] = status.toString()
        if (position != null) params["position"] = position.toString()
        if (refuseNext7Days != null) params["refuseNext7Days"] = refuseNext7Days.toString()
        HttpClient.get(apiUrl("/japi/social/society/apply/review"), signed(params), ApplyClubCallback(baseView, requestCode, (status as? Number)?.toInt() ?: 0, (position as? Number)?.toInt() ?: 0, (applyId as? Number)?.toInt() ?: 0))
    }

    /**
     * The config id reaches the callback as a Long, or null when it is not a Number, rather than
     * 0.
     */
    @JvmStatic
    fun saveMyVb(baseView: BaseView, roomId2: Any?, configId: Any?, mode: Any?, name: Any?, config: Any?, arg6: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (roomId2 != null) params["roomId2"] = roomId2.toString()
        if (configId != null) params["arg2"] = configId.toString()
        if (mode != null) params["arg3"] = mode.toString()
        if (name != null) params["arg4"] = name.toString()
        if (config != null) params["arg5"] = config.toString()
        if (arg6 != null) params["arg6"] = arg6.toString()
        HttpClient.post(apiUrl("/japi/yoo/my/vb/save"), signed(params), VirtualKeyConfigSaveCallback(baseView, requestCode, (mode as? Number)?.toInt() ?: 0, config?.toString() ?: "", (configId as? Number)?.toLong(), name?.toString() ?: "", 0))
    }

    /**
     * The code is requestId as an Int when it is a Number, else 0, used for both slots.
     */
    @JvmStatic
    fun saveSharedKey(baseView: BaseView, id: Any?, shareId: Any?, vbName: Any?, requestId: Any?) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (shareId != null) params["shareId"] = shareId.toString()
        if (vbName != null) params["vbName"] = vbName.toString()
        HttpClient.post(apiUrl("/japi/yoo/shared/key/save"), signed(params), ((requestId as? Number)?.toInt() ?: 0).let { BaseStartGameCallback(baseView, it, it, vbName?.toString() ?: "") })
    }

    /**
     * The caller's requestCode fills both code slots of BaseStartGameCallback.
     */
    @JvmStatic
    fun saveSharedVb(baseView: BaseView, id: Long?, shareId: Any?, vbName: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (shareId != null) params["shareId"] = shareId.toString()
        if (vbName != null) params["vbName"] = vbName.toString()
        HttpClient.post(apiUrl("/japi/yoo/shared/vb/save"), signed(params), BaseStartGameCallback(baseView, requestCode, requestCode, vbName?.toString() ?: ""))
    }

    /**
     * The same callback as saveMyVb. The snapshot goes as "arg6", and the code is saveRequestCode,
     * or 0.
     */
    @JvmStatic
    fun saveVirtualKeyConfig(baseView: BaseView, roomId: Any?, configId: Any?, mode: Any?, name: Any?, config: Any?, snapshotBase64: Any?, saveRequestCode: Int?) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (configId != null) params["arg2"] = configId.toString()
        if (mode != null) params["arg3"] = mode.toString()
        if (name != null) params["arg4"] = name.toString()
        if (config != null) params["arg5"] = config.toString()
        if (snapshotBase64 != null) params["arg6"] = snapshotBase64.toString()
        HttpClient.post(apiUrl("/japi/yoo/virtual/key/config/save"), signed(params), VirtualKeyConfigSaveCallback(baseView, saveRequestCode ?: 0, (mode as? Number)?.toInt() ?: 0, config?.toString() ?: "", (configId as? Number)?.toLong(), name?.toString() ?: "", 0))
    }

    /**
     * The ticket is sent when present; IndexScanningCallback handles the answer.
     */
    @JvmStatic
    fun scanQrLogin(baseView: BaseView, arg1: Int?, loginTicket: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (loginTicket != null) params["loginTicket"] = loginTicket.toString()
        HttpClient.get(apiUrl("/japi/yoo/qr/login/scan"), signed(params), IndexScanningCallback(baseView, requestCode))
    }

    /**
     * The keyword and arg2 are sent, paged.
     */
    @JvmStatic
    fun searchCommunityGroups(baseView: BaseView, keyword: Any?, arg2: Any?, page: Any?, pageSize: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (keyword != null) params["keyword"] = keyword.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        HttpClient.get(apiUrl("/japi/yoo/community/groups/search"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), CommunityGroupSearchCallback(baseView, requestCode))
    }

    /**
     * The page and size go as "arg1" and "arg2"; nothing is paged.
     */
    @JvmStatic
    fun searchGameLibrary(baseView: BaseView, page: Int?, pageSize: Int?, keyword: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (page != null) params["arg1"] = page.toString()
        if (pageSize != null) params["arg2"] = pageSize.toString()
        if (keyword != null) params["keyword"] = keyword.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/library/search"), signed(params), SearchGameLibraryCallback(baseView, requestCode))
    }

    /**
     * currentPage keeps its name; showLoading is sent when present.
     */
    @JvmStatic
    fun searchGameLibrary(baseView: BaseView, currentPage: Any?, pageSize: Int?, keyword: Any?, showLoading: Any? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (currentPage != null) params["currentPage"] = currentPage.toString()
        if (pageSize != null) params["arg2"] = pageSize.toString()
        if (keyword != null) params["keyword"] = keyword.toString()
        if (showLoading != null) params["showLoading"] = showLoading.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/library/search"), signed(params), SearchGameLibraryCallback(baseView, requestCode))
    }

    /**
     * Paged, with column type, arg4, arg5 and keyword; GameLibrarySearchCallback handles the
     * answer.
     */
    @JvmStatic
    fun searchGameLibrary(baseView: BaseView, page: Any?, pageSize: Any?, columnType: Any?, arg4: Any?, arg5: Any?, keyword: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (columnType != null) params["columnType"] = columnType.toString()
        if (arg4 != null) params["arg4"] = arg4.toString()
        if (arg5 != null) params["arg5"] = arg5.toString()
        if (keyword != null) params["keyword"] = keyword.toString()
        HttpClient.get(apiUrl("/japi/yoo/game/library/search"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), GameLibrarySearchCallback(baseView, requestCode))
    }

    /** Clubs (societies) whose name or number matches [keyword], a page at a time. */
    @JvmStatic
    fun searchSociety(baseView: BaseView, page: Int, pageSize: Int, keyword: String, requestCode: Int = 0) {
        // The keyword is always sent; page and size are passed as they are.
        val params = HashMap<String, String>()
        params["keyword"] = keyword
        HttpClient.get(apiUrl("/japi/social/society/search"), ParamSigner.addPagingParams(params, true, page, pageSize), SocietyListSearchCallback(baseView, requestCode))
    }

    /** Live rooms whose name or game matches [keyword], a page at a time. */
    @JvmStatic
    fun searchRooms(baseView: BaseView, keyword: String, page: Int, pageSize: Int, requestCode: Int = 0) {
        // Same shape for rooms; SearchRoomResultCallback handles the answer.
        val params = HashMap<String, String>()
        params["keyword"] = keyword
        HttpClient.get(apiUrl("/japi/yoo/v2/room/search"), ParamSigner.addPagingParams(params, true, page, pageSize), SearchRoomResultCallback(baseView, requestCode))
    }

    /**
     * No fields; PkActionResultCallback handles the answer.
     */
    @JvmStatic
    fun searchPk(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/rb/search"), signed(params), PkActionResultCallback(baseView, requestCode))
    }

    /**
     * Searches users. The callback depends on the view.
     */
    @JvmStatic
    fun searchUsers(baseView: BaseView, searchKeyword: Any?, arg2: Int?) {
        val params = HashMap<String, String>()
        if (searchKeyword != null) params["searchKeyword"] = searchKeyword.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        // An AtListActivity gets AtListCallback with the keyword text; other views get
        // UserSearchCallback. Both use code 0.
        HttpClient.get(apiUrl("/japi/yoo/users/search"), signed(params), if (baseView is com.valvavia.sly.android.activity.AtListActivity) AtListCallback(baseView, 0, searchKeyword?.toString() ?: "") else UserSearchCallback(baseView, 0))
    }

    /**
     * Here even the geetest fields go under generic keys, "arg4" to "arg7".
     */
    @JvmStatic
    fun sendBindPhoneCode(baseView: BaseView, openType: Any?, title: Any?, phone: String?, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (openType != null) params["arg1"] = openType.toString()
        if (title != null) params["arg2"] = title.toString()
        if (phone != null) params["arg3"] = phone
        if (geetestChallenge != null) params["arg4"] = geetestChallenge.toString()
        if (geetestValidate != null) params["arg5"] = geetestValidate.toString()
        if (geetestSeccode != null) params["arg6"] = geetestSeccode.toString()
        if (geetestStatus != null) params["arg7"] = geetestStatus.toString()
        HttpClient.post(apiUrl("/japi/yoo/bind/phone/code/send"), signed(params), BindPhoneCodeCallback(baseView, requestCode))
    }

    /**
     * The ticket goes as "arg2", with named geetest fields.
     */
    @JvmStatic
    fun sendCellphoneCode(baseView: BaseView, text: String?, ticket: Any?, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (text != null) params["text"] = text
        if (ticket != null) params["arg2"] = ticket.toString()
        if (geetestChallenge != null) params["geetestChallenge"] = geetestChallenge.toString()
        if (geetestValidate != null) params["geetestValidate"] = geetestValidate.toString()
        if (geetestSeccode != null) params["geetestSeccode"] = geetestSeccode.toString()
        if (geetestStatus != null) params["geetestStatus"] = geetestStatus.toString()
        HttpClient.post(apiUrl("/japi/yoo/cellphone/code/send"), signed(params), ModifyPhoneSendCodeCallback(baseView, requestCode))
    }

    /**
     * The callback gets replyId as a Long, or 0.
     */
    @JvmStatic
    fun sendCommentReply(baseView: BaseView, commentId: Any?, content: Any?, replyId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (commentId != null) params["commentId"] = commentId.toString()
        if (content != null) params["arg2"] = content.toString()
        if (replyId != null) params["replyId"] = replyId.toString()
        HttpClient.post(apiUrl("/japi/yoo/comment/reply/send"), signed(params), ReplySendCallback(baseView, requestCode, (replyId as? Number)?.toLong() ?: 0L))
    }

    /**
     * All fields are required and always sent; showParam defaults to -2.
     */
    @JvmStatic
    fun sendGift(baseView: BaseView, code: String, num: String, payType: Int, toUserId: String, showParam: Int = -2, goodsBean: SectionGoodBean.GoodsBean, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["code"] = code
        params["num"] = num
        params["payType"] = payType.toString()
        params["toUserId"] = toUserId
        params["showParam"] = showParam.toString()
        // GoodsCallback gets num parsed as an Int, or 0, and a new GoodsDetailBean carrying the
        // bean's title and the code.
        HttpClient.post(apiUrl("/japi/yoo/gift/send"), signed(params), GoodsCallback(baseView, requestCode, payType, "", num.toIntOrNull() ?: 0, com.valvavia.sly.android.bean.GoodsDetailBean().apply { title = goodsBean.title; this.code = code }, 0, 0, goodsBean))
    }

    /**
     * requestMsg is serialized as JSON; the callback gets its parts as text, and the ship text, or
     * "".
     */
    @JvmStatic
    fun sendJoinRoomApply(baseView: BaseView, applyUserId: Any?, userName: Any?, room: Any?, requestMsg: Pair<*, *>?, ship: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (applyUserId != null) params["applyUserId"] = applyUserId.toString()
        if (userName != null) params["userName"] = userName.toString()
        if (room != null) params["room"] = room.toString()
        if (requestMsg != null) params["requestMsg"] = GsonUtils.toJson(requestMsg)
        if (ship != null) params["ship"] = ship.toString()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/join/apply/send"), signed(params), ControlApplyCallback(baseView, requestCode, Pair(requestMsg?.first?.toString() ?: "", requestMsg?.second?.toString() ?: ""), ship?.toString() ?: ""))
    }

    /**
     * Phone text and geetest fields; LoginSendCodeCallback handles the answer.
     */
    @JvmStatic
    fun sendLoginPhoneCode(baseView: BaseView, text: String?, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (text != null) params["text"] = text
        if (geetestChallenge != null) params["geetestChallenge"] = geetestChallenge.toString()
        if (geetestValidate != null) params["geetestValidate"] = geetestValidate.toString()
        if (geetestSeccode != null) params["geetestSeccode"] = geetestSeccode.toString()
        if (geetestStatus != null) params["geetestStatus"] = geetestStatus.toString()
        HttpClient.post(apiUrl("/japi/yoo/login/phone/code/send"), signed(params), LoginSendCodeCallback(baseView, requestCode))
    }

    /**
     * Only geetest fields are sent.
     */
    @JvmStatic
    fun sendPasswordCode(baseView: BaseView, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (geetestChallenge != null) params["geetestChallenge"] = geetestChallenge.toString()
        if (geetestValidate != null) params["geetestValidate"] = geetestValidate.toString()
        if (geetestSeccode != null) params["geetestSeccode"] = geetestSeccode.toString()
        if (geetestStatus != null) params["geetestStatus"] = geetestStatus.toString()
        HttpClient.post(apiUrl("/japi/yoo/password/code/send"), signed(params), SettingPasswordStepOneCallback(baseView, requestCode))
    }

    /**
     * opType defaults to 1. An explicit null omits it and gives the callback 0.
     */
    @JvmStatic
    fun sendPkAction(baseView: BaseView, opType: Int? = 1, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (opType != null) params["opType"] = opType.toString()
        HttpClient.post(apiUrl("/japi/yoo/rb/action/send"), signed(params), PkRoomOperationCallback(baseView, requestCode, opType ?: 0))
    }

    /**
     * Same shape as replyComment, on the post path.
     */
    @JvmStatic
    fun sendPostComment(baseView: BaseView, targetId: Any?, normalized: Any?, replyId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (targetId != null) params["targetId"] = targetId.toString()
        if (normalized != null) params["normalized"] = normalized.toString()
        if (replyId != null) params["replyId"] = replyId.toString()
        HttpClient.post(apiUrl("/japi/yoo/post/comment/send"), signed(params), CommentSendCallback(baseView, requestCode, (replyId as? Number)?.toLong() ?: 0L))
    }

    /**
     * ReplySendCallback receives replyId as a Long, or 0.
     */
    @JvmStatic
    fun sendPostReply(baseView: BaseView, commentId: Any?, normalized: Any?, replyId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (commentId != null) params["commentId"] = commentId.toString()
        if (normalized != null) params["normalized"] = normalized.toString()
        if (replyId != null) params["replyId"] = replyId.toString()
        HttpClient.post(apiUrl("/japi/yoo/post/reply/send"), signed(params), ReplySendCallback(baseView, requestCode, (replyId as? Number)?.toLong() ?: 0L))
    }

    /**
     * The result goes as "arg3"; code 0.
     */
    @JvmStatic
    fun sendRaceResult(baseView: BaseView, roomId: Any?, des: Any?, result: Int?) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (des != null) params["des"] = des.toString()
        if (result != null) params["arg3"] = result.toString()
        HttpClient.post(apiUrl("/japi/yoo/race/result/send"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * The four optional fields are sent as text; KickOutSuccessCallback handles the answer.
     */
    @JvmStatic
    fun sendReport(baseView: BaseView, queryId: Any?, arg2: Any?, arg3: Int?, sendReportMsg_HTTP_ID: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (queryId != null) params["queryId"] = queryId.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        if (arg3 != null) params["arg3"] = arg3.toString()
        if (sendReportMsg_HTTP_ID != null) params["sendReportMsg_HTTP_ID"] = sendReportMsg_HTTP_ID.toString()
        HttpClient.post(apiUrl("/japi/yoo/report/send"), signed(params), KickOutSuccessCallback(baseView, requestCode))
    }

    /**
     * The callback gets the serial text and userIds as an Int only when they are a Number, else 0.
     */
    @JvmStatic
    fun sendUserIds(baseView: BaseView, serial: Any?, userIds: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (serial != null) params["serial"] = serial.toString()
        if (userIds != null) params["userIds"] = userIds.toString()
        HttpClient.post(apiUrl("/japi/yoo/user/ids/send"), signed(params), SendUserIdsCallback(baseView, requestCode, serial?.toString() ?: "", (userIds as? Number)?.toInt() ?: 0))
    }

    @JvmStatic
    fun setAllSeatsLock(baseView: BaseView, sessionId: Any?, lockState: Int, requestCode: Int = 0) {
        // The session id is sent when present.
        val params = HashMap<String, String>()
        if (sessionId != null) params["sessionId"] = sessionId.toString()
        // 1 locks every seat, 2 opens them (the values setSeatLock sends for one seat).
        params["arg1"] = lockState.toString()
        // MikeListCallback handles the answer, as it does for setSeatLock.
        HttpClient.post(apiUrl("/japi/yoo/all/seats/lock/set"), signed(params), MikeListCallback(baseView, requestCode))
    }

    /**
     * AtListCallback receives the keyword text, or "", with code 0.
     */
    @JvmStatic
    fun setBadgeDefaults(baseView: BaseView, keyword: Any?) {
        val params = HashMap<String, String>()
        if (keyword != null) params["keyword"] = keyword.toString()
        HttpClient.post(apiUrl("/japi/yoo/badge/defaults/set"), signed(params), AtListCallback(baseView, 0, keyword?.toString() ?: ""))
    }

    /**
     * The room id goes as "arg1" on the room detail path; GameRoomCallback with code 0.
     */
    @JvmStatic
    fun setCaptionDefaults(baseView: BaseView, roomId: Any?) {
        val params = HashMap<String, String>()
        if (roomId != null) params["arg1"] = roomId.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/detail"), signed(params), GameRoomCallback(baseView, 0))
    }

    /**
     * GroupDetailCallback receives the position as an Int, or 0.
     */
    @JvmStatic
    fun setChapter(baseView: BaseView, roomId: Any?, position: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (position != null) params["position"] = position.toString()
        HttpClient.post(apiUrl("/japi/yoo/chapter/set"), signed(params), GroupDetailCallback(baseView, requestCode, (position as? Number)?.toInt() ?: 0))
    }

    /**
     * MikeUnlockAllCallback gets the caller's code.
     */
    @JvmStatic
    fun setChapterDefaults(baseView: BaseView, roomId: Any?, shareId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (shareId != null) params["shareId"] = shareId.toString()
        HttpClient.post(apiUrl("/japi/yoo/chapter/defaults/set"), signed(params), MikeUnlockAllCallback(baseView, requestCode))
    }

    /**
     * The type goes as "arg2"; HelpKfCallback handles the answer.
     */
    @JvmStatic
    fun setChatRoomMute(baseView: BaseView, chatRoomId: Any?, type: Any?, mute: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (chatRoomId != null) params["chatRoomId"] = chatRoomId.toString()
        if (type != null) params["arg2"] = type.toString()
        if (mute != null) params["mute"] = mute.toString()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/chat/mute/set"), signed(params), HelpKfCallback(baseView, requestCode))
    }

    /**
     * The json text is sent; code 0.
     */
    @JvmStatic
    fun setDetailDefaults(baseView: BaseView, roomId: Any?, json: Any?) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (json != null) params["json"] = json.toString()
        HttpClient.post(apiUrl("/japi/yoo/detail/defaults/set"), signed(params), RaceMikeControllerCallback(baseView, 0))
    }

    /**
     * The game id is sent; RecommendShareCallback with code 0.
     */
    @JvmStatic
    fun setDurationDefaults(baseView: BaseView, gameId: Any?) {
        val params = HashMap<String, String>()
        if (gameId != null) params["gameId"] = gameId.toString()
        HttpClient.post(apiUrl("/japi/yoo/duration/defaults/set"), signed(params), RecommendShareCallback(baseView, 0))
    }

    /**
     * The callback flag is true only when isRecommend is the Boolean true.
     */
    @JvmStatic
    fun setFlagDefaults(baseView: BaseView, isRecommend: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (isRecommend != null) params["arg1"] = isRecommend.toString()
        HttpClient.post(apiUrl("/japi/yoo/flag/defaults/set"), signed(params), RoomGameTagCallback(baseView, requestCode, (isRecommend as? Boolean) ?: false))
    }

    /**
     * followed goes as "arg2"; TopicGroupFollowCallback with code 0.
     */
    @JvmStatic
    fun setFocus(baseView: BaseView, groupId: Any?, followed: Any?) {
        val params = HashMap<String, String>()
        if (groupId != null) params["groupId"] = groupId.toString()
        if (followed != null) params["arg2"] = followed.toString()
        HttpClient.post(apiUrl("/japi/yoo/focus/set"), signed(params), TopicGroupFollowCallback(baseView, 0))
    }

    /**
     * standbyTime is always sent and also given to StandbyTimeSetCallback with the popup, which
     * may be null.
     */
    @JvmStatic
    fun setGameOpTime(baseView: BaseView, popup: FloatSetPopup?, id: Any?, standbyTime: Int, requestCode: Int = 0, remark: Any? = null) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        params["standbyTime"] = standbyTime.toString()
        if (remark != null) params["remark"] = remark.toString()
        HttpClient.post(apiUrl("/japi/yoo/game/op/time/set"), signed(params), StandbyTimeSetCallback(baseView, requestCode, popup, standbyTime))
    }

    /**
     * GoodsDetailListCallback gets the codes text, or null.
     */
    @JvmStatic
    fun setGoodsCodeDefaults(baseView: BaseView, goodsCodes: Any?) {
        val params = HashMap<String, String>()
        if (goodsCodes != null) params["arg1"] = goodsCodes.toString()
        HttpClient.post(apiUrl("/japi/yoo/goods/code/defaults/set"), signed(params), GoodsDetailListCallback(baseView, 0, goodsCodes?.toString()))
    }

    /**
     * The real name and card id go as "arg1" and "arg2".
     */
    @JvmStatic
    fun setHeaderDefaults(baseView: BaseView, realName: String?, cardId: String?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (realName != null) params["arg1"] = realName
        if (cardId != null) params["arg2"] = cardId
        HttpClient.post(apiUrl("/japi/yoo/header/defaults/set"), signed(params), RealNameAuthCallback(baseView, requestCode))
    }

    /**
     * No fields; ShopOutfitCallback with code 0.
     */
    @JvmStatic
    fun setLevelDefaults(baseView: BaseView) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/level/defaults/set"), signed(params), ShopOutfitCallback(baseView, 0))
    }

    /**
     * RecommendKeyCallback gets the game id as a Long, or 0.
     */
    @JvmStatic
    fun setLimit(baseView: BaseView, gameId: Any?, page: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (gameId != null) params["gameId"] = gameId.toString()
        if (page != null) params["page"] = page.toString()
        HttpClient.post(apiUrl("/japi/yoo/limit/set"), signed(params), RecommendKeyCallback(baseView, requestCode, (gameId as? Number)?.toLong() ?: 0L))
    }

    /**
     * The room id is sent; GameLibraryCallback with code 0.
     */
    @JvmStatic
    fun setMarkerDefaults(baseView: BaseView, roomId: Any?) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        HttpClient.post(apiUrl("/japi/yoo/marker/defaults/set"), signed(params), GameLibraryCallback(baseView, 0))
    }

    /**
     * Forwards to changeFansCard with code 0.
     */
    @JvmStatic
    /** The fan team popup's badge (card) name edit: the same request as [changeFansCard]. */
    fun setNickname(baseView: BaseView, nickname: Any?) = changeFansCard(baseView, nickname)

    /**
     * Both fields are optional. The callback gets the key text, or "".
     */
    @JvmStatic
    fun setNotifySwitch(baseView: BaseView, key: Any? = null, value: Any? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (key != null) params["key"] = key.toString()
        if (value != null) params["value"] = value.toString()
        HttpClient.post(apiUrl("/japi/yoo/notify/switch/set"), signed(params), NotifySwitchUpdateCallback(baseView, requestCode, key?.toString() ?: ""))
    }

    /**
     * The first and second values are sent as text; code 0.
     */
    @JvmStatic
    fun setOffsetDefaults(baseView: BaseView, roomId: Any?, first: Any?, second: Any?) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        if (first != null) params["first"] = first.toString()
        if (second != null) params["second"] = second.toString()
        HttpClient.post(apiUrl("/japi/yoo/offset/defaults/set"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * No fields; MemberInfoCallback handles the answer.
     */
    @JvmStatic
    fun setOrder(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/order/set"), signed(params), MemberInfoCallback(baseView, requestCode))
    }

    /**
     * No fields; OutfitListCallback handles the answer.
     */
    @JvmStatic
    fun setPageDefaults(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/page/defaults/set"), signed(params), OutfitListCallback(baseView, requestCode))
    }

    /**
     * No fields; PersonMainCallback handles the answer.
     */
    @JvmStatic
    fun setPersonMain(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/person/main/set"), signed(params), PersonMainCallback(baseView, requestCode))
    }

    /**
     * No fields; MyInfoCallback with code 0 and "".
     */
    @JvmStatic
    fun setPriorityDefaults(baseView: BaseView) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/priority/defaults/set"), signed(params), MyInfoCallback(baseView, 0, ""))
    }

    /**
     * The key is always sent, "" by default; the value only when present.
     */
    @JvmStatic
    fun setPrivacySwitch(baseView: BaseView, key: String = "", value: Any? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["key"] = key
        if (value != null) params["value"] = value.toString()
        HttpClient.post(apiUrl("/japi/yoo/privacy/switch/set"), signed(params), PrivacySettingSwitchCallback(baseView, requestCode))
    }

    /**
     * StartGameIndexCallback receives the session id as an Int when it is a Number, else 0.
     */
    @JvmStatic
    fun setRangeTextDefaults(baseView: BaseView, sessionId: Any?, userId: String?, kickType: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (sessionId != null) params["sessionId"] = sessionId.toString()
        if (userId != null) params["userId"] = userId
        if (kickType != null) params["kickType"] = kickType.toString()
        HttpClient.post(apiUrl("/japi/yoo/range/text/defaults/set"), signed(params), StartGameIndexCallback(baseView, requestCode, (sessionId as? Number)?.toInt() ?: 0))
    }

    @JvmStatic
    fun setRectDefaults(baseView: BaseView, page: Any?, pageSize: Any?, tagId: Any?) {
        val params = HashMap<String, String>()
        // The tag id is sent when present, and the answer goes to GameTagCallback with code 0.
        if (tagId != null) params["tagId"] = tagId.toString()
        // The games of one library tag, a page at a time (pageSize is the page size).
        HttpClient.get(apiUrl("/japi/yoo/game/list"), ParamSigner.addPagingParams(params, true, (page as? Number)?.toInt() ?: 1, (pageSize as? Number)?.toInt() ?: 20), GameTagCallback(baseView, 0))
    }

    /**
     * RemarkSaveCallback receives the follower id as a Long, or 0, and the remark text, or "".
     */
    @JvmStatic
    fun setRemark(baseView: BaseView, followerId: Any?, remark: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (followerId != null) params["followerId"] = followerId.toString()
        if (remark != null) params["remark"] = remark.toString()
        HttpClient.post(apiUrl("/japi/yoo/remark/set"), signed(params), RemarkSaveCallback(baseView, requestCode, (followerId as? Number)?.toLong() ?: 0L, remark?.toString() ?: ""))
    }

    /**
     * No fields; RoomFollowFanCallback handles the answer.
     */
    @JvmStatic
    fun setRoomFollowFan(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/follow/fan/set"), signed(params), RoomFollowFanCallback(baseView, requestCode))
    }

    /**
     * The user id goes as "arg2"; code 0.
     */
    @JvmStatic
    fun setRoomUserRole(baseView: BaseView, roomIdStr: Any?, userId: String?) {
        val params = HashMap<String, String>()
        if (roomIdStr != null) params["roomIdStr"] = roomIdStr.toString()
        if (userId != null) params["arg2"] = userId
        HttpClient.post(apiUrl("/japi/yoo/v2/room/user/role/set"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * No fields; code 0.
     */
    @JvmStatic
    fun setScale(baseView: BaseView) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/scale/set"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * The lock state goes as "arg1", the key setAllSeatsLock also uses.
     */
    @JvmStatic
    fun setSeatLock(baseView: BaseView, lockState: Int?, id: String?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (lockState != null) params["arg1"] = lockState.toString()
        if (id != null) params["id"] = id
        HttpClient.post(apiUrl("/japi/yoo/seat/lock/set"), signed(params), MikeListCallback(baseView, requestCode))
    }

    /**
     * No fields; code 0.
     */
    @JvmStatic
    fun setSocietyArchive(baseView: BaseView) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/social/society/archive/set"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * The zone id is sent; StartGameRefreshCallback handles the answer.
     */
    @JvmStatic
    fun setStartDefaults(baseView: BaseView, zone_id: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (zone_id != null) params["zone_id"] = zone_id.toString()
        HttpClient.post(apiUrl("/japi/yoo/start/defaults/set"), signed(params), StartGameRefreshCallback(baseView, requestCode))
    }

    /**
     * No fields; AuthStatusCallback handles the answer.
     */
    @JvmStatic
    fun setStatusDefaults(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.post(apiUrl("/japi/yoo/status/defaults/set"), signed(params), AuthStatusCallback(baseView, requestCode))
    }

    /**
     * Same fields and callback as setTimeDefaults, on the time set path.
     */
    @JvmStatic
    fun setTime(baseView: BaseView, ownerId: Any?) {
        val params = HashMap<String, String>()
        if (ownerId != null) params["ownerId"] = ownerId.toString()
        HttpClient.post(apiUrl("/japi/yoo/time/set"), signed(params), LiveRemindCallback(baseView, 0, (ownerId as? Number)?.toLong() ?: 0L))
    }

    /**
     * type is always sent, 0 by default; code 0.
     */
    @JvmStatic
    fun setTimeoutDefaults(baseView: BaseView, code: Any? = null, type: Int = 0) {
        val params = HashMap<String, String>()
        if (code != null) params["code"] = code.toString()
        params["type"] = type.toString()
        HttpClient.post(apiUrl("/japi/yoo/timeout/defaults/set"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * The game id is sent; VirtualKeyListCallback handles the answer.
     */
    @JvmStatic
    fun setUserNightPlayDefaults(baseView: BaseView, gameId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (gameId != null) params["gameId"] = gameId.toString()
        HttpClient.post(apiUrl("/japi/yoo/user/night/play/defaults/set"), signed(params), VirtualKeyListCallback(baseView, requestCode))
    }

    /**
     * section and arg2 to arg4 are sent when present; code 0.
     */
    @JvmStatic
    fun setWindowDefaults(baseView: BaseView, section: Any?, arg2: Int?, arg3: Int?, arg4: Int?) {
        val params = HashMap<String, String>()
        if (section != null) params["section"] = section.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        if (arg3 != null) params["arg3"] = arg3.toString()
        if (arg4 != null) params["arg4"] = arg4.toString()
        HttpClient.post(apiUrl("/japi/yoo/window/defaults/set"), signed(params), RoomRelayListCallback(baseView, 0))
    }

    /**
     * The post id goes as "arg1"; PostShareCallback with code 0.
     */
    @JvmStatic
    fun sharePostLink(baseView: BaseView, postId: Any?) {
        val params = HashMap<String, String>()
        if (postId != null) params["arg1"] = postId.toString()
        HttpClient.get(apiUrl("/japi/yoo/post/link/share"), signed(params), PostShareCallback(baseView, 0))
    }

    /** The account save with no public key stored: fetches the key, as AddAccountClickListener does. */
    @JvmStatic
    fun showPasswordRequired(baseView: BaseView) = requestAccountPublic(baseView)

    /** A card another user sent in a private chat, asked for by its id (the path is inferred from the card requests). */
    @JvmStatic
    fun sendCard(baseView: BaseView, id: Any?, requestCode: Int = 0) {
        // The id is sent when present; P2PMessageCallback handles the answer.
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        HttpClient.post(apiUrl("/japi/yoo/card/send"), signed(params), P2PMessageCallback(baseView, requestCode))
    }

    /**
     * Both fields are optional; GameLibraryListCallback with code 0.
     */
    @JvmStatic
    fun showRoomModeSelector(baseView: BaseView, supportMode: Any? = null, include_detail: Any? = null) {
        val params = HashMap<String, String>()
        if (supportMode != null) params["supportMode"] = supportMode.toString()
        if (include_detail != null) params["include_detail"] = include_detail.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/mode/selector/show"), signed(params), GameLibraryListCallback(baseView, 0))
    }

    /**
     * starRequestCode, when given, replaces requestCode; the bean goes to ReplyStarCallback.
     */
    @JvmStatic
    fun starReply(baseView: BaseView, id: Any?, dataBean: GameCommentReplyListBean.CommentBean?, isPost: Any?, starRequestCode: Int? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        if (dataBean != null) params["dataBean"] = GsonUtils.toJson(dataBean)
        if (isPost != null) params["isPost"] = isPost.toString()
        HttpClient.post(apiUrl("/japi/yoo/reply/star"), signed(params), ReplyStarCallback(baseView, starRequestCode ?: requestCode, dataBean))
    }

    /**
     * The game mode text also reaches the callback as an Int, 0 when it does not parse.
     */
    @JvmStatic
    fun startGame(baseView: BaseView, gameMode: String?, sessionId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (gameMode != null) params["arg1"] = gameMode
        if (sessionId != null) params["arg2"] = sessionId.toString()
        HttpClient.post(apiUrl("/japi/yoo/game/start"), signed(params), RoomStartResultCallback(baseView, requestCode, 0L, 0, gameMode?.toIntOrNull() ?: 0))
    }

    /**
     * All seven fields are optional; StartGameStateCallback handles the answer.
     */
    @JvmStatic
    fun startRelay(baseView: BaseView, gameId: Any?, timeLong: Any?, gameMode: Any?, roomType: Any?, password: Any?, transfer: Any?, rebuy: Any? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (gameId != null) params["gameId"] = gameId.toString()
        if (timeLong != null) params["timeLong"] = timeLong.toString()
        if (gameMode != null) params["gameMode"] = gameMode.toString()
        if (roomType != null) params["roomType"] = roomType.toString()
        if (password != null) params["password"] = password.toString()
        if (transfer != null) params["transfer"] = transfer.toString()
        if (rebuy != null) params["rebuy"] = rebuy.toString()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/start"), signed(params), StartGameStateCallback(baseView, requestCode))
    }

    /** Opens a room on the running game (the float set's 开房, requestStartRelay's fields); the answer goes to the play screen's handleJoinResult. */
    fun startRelay(baseView: BaseView, gameId: Long, roomType: Int, mode: Int, roomName: String, password: String?, isShow: Boolean, requestCode: Int) {
        // No @JvmStatic, so Java callers use ApiRequests.INSTANCE. isShow becomes "1" or "0", and
        // the callback gets zeros.
        val params = HashMap<String, String>()
        params["gameId"] = gameId.toString()
        params["roomType"] = roomType.toString()
        params["mode"] = mode.toString()
        params["roomName"] = roomName
        if (password != null) params["password"] = password
        params["isShow"] = if (isShow) "1" else "0"
        HttpClient.post(apiUrl("/japi/yoo/v2/room/start"), signed(params), RoomStartResultCallback(baseView, requestCode, 0L, 0, 0))
    }

    /**
     * The room id is sent; GameRoomInfoCallback handles the answer.
     */
    @JvmStatic
    fun startSteamEntry(baseView: BaseView, roomId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (roomId != null) params["roomId"] = roomId.toString()
        HttpClient.post(apiUrl("/japi/yoo/steam/entry/start"), signed(params), GameRoomInfoCallback(baseView, requestCode))
    }

    /**
     * Comment drafts with only the signed parameters.
     */
    @JvmStatic
    fun listCommentDrafts(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(apiUrl("/japi/yoo/comment/draft/list"), signed(params), CommentDraftCallback(baseView, requestCode))
    }

    /**
     * The bean's id is always sent, and the bean goes to the callback.
     */
    @JvmStatic
    fun deleteCommentDraft(baseView: BaseView, bean: CmntDraftListBean.DataBean, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["draftId"] = bean.id.toString()
        HttpClient.post(apiUrl("/japi/yoo/comment/draft/delete"), signed(params), CommentDraftDeleteCallback(baseView, requestCode, bean))
    }

    /**
     * The code is req as an Int when it is a Number, else requestCode.
     */
    @JvmStatic
    fun submitCommentDraft(baseView: BaseView, gameId: Any?, contentStr: Any?, score: Any?, draftId: Any?, req: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (gameId != null) params["arg1"] = gameId.toString()
        if (contentStr != null) params["contentStr"] = contentStr.toString()
        if (score != null) params["score"] = score.toString()
        if (draftId != null) params["draftId"] = draftId.toString()
        HttpClient.post(apiUrl("/japi/yoo/comment/draft/submit"), signed(params), CommentDraftDataCallback(baseView, (req as? Number)?.toInt() ?: requestCode))
    }

    /**
     * The code is draftRequestCode when it is a Number, else requestCode.
     */
    @JvmStatic
    fun submitDraft(baseView: BaseView, arg1: Long?, content: Any?, title: Any?, arg4: Long?, draftRequestCode: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        if (content != null) params["arg2"] = content.toString()
        if (title != null) params["arg3"] = title.toString()
        if (arg4 != null) params["arg4"] = arg4.toString()
        HttpClient.post(apiUrl("/japi/yoo/draft/submit"), signed(params), CommentDraftDataCallback(baseView, (draftRequestCode as? Number)?.toInt() ?: requestCode))
    }

    /**
     * The game id and text go as "arg1" and "arg3"; CommentTestCallback handles the answer.
     */
    @JvmStatic
    fun submitGameComment(baseView: BaseView, gameId: Any?, score: Int?, commentText: Any?, draftId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (gameId != null) params["arg1"] = gameId.toString()
        if (score != null) params["score"] = score.toString()
        if (commentText != null) params["arg3"] = commentText.toString()
        if (draftId != null) params["draftId"] = draftId.toString()
        HttpClient.post(apiUrl("/japi/yoo/game/comment/submit"), signed(params), CommentTestCallback(baseView, requestCode))
    }

    /**
     * FloatSetCallback gets the popup and the quality as an Int, or 0.
     */
    @JvmStatic
    fun submitGameQuality(baseView: BaseView, popup: FloatSetPopup?, connectId: Any?, quality: Any?, pro: Any?, remark: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (connectId != null) params["arg2"] = connectId.toString()
        if (quality != null) params["quality"] = quality.toString()
        if (pro != null) params["pro"] = pro.toString()
        if (remark != null) params["remark"] = remark.toString()
        HttpClient.post(apiUrl("/japi/yoo/game/quality/submit"), signed(params), FloatSetCallback(baseView, requestCode, popup, (quality as? Number)?.toInt() ?: 0))
    }

    /**
     * ReplySendCallback gets replyId as a Long, or -1 rather than 0.
     */
    @JvmStatic
    fun submitReply(baseView: BaseView, commentId: Any?, content: Any?, replyId: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (commentId != null) params["commentId"] = commentId.toString()
        if (content != null) params["arg2"] = content.toString()
        if (replyId != null) params["replyId"] = replyId.toString()
        HttpClient.post(apiUrl("/japi/yoo/reply/submit"), signed(params), ReplySendCallback(baseView, requestCode, (replyId as? Number)?.toLong() ?: -1L))
    }

    /**
     * arg1 is sent; RoomSwitchCallback handles the answer.
     */
    @JvmStatic
    fun switchRoom(baseView: BaseView, arg1: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        HttpClient.get(apiUrl("/japi/yoo/v2/room/switch"), signed(params), RoomSwitchCallback(baseView, requestCode))
    }

    /**
     * Session sync; code 0.
     */
    @JvmStatic
    fun syncSession(baseView: BaseView, sessionId: Any?, arg2: Int?) {
        val params = HashMap<String, String>()
        if (sessionId != null) params["sessionId"] = sessionId.toString()
        if (arg2 != null) params["arg2"] = arg2.toString()
        HttpClient.get(apiUrl("/japi/yoo/session/sync"), signed(params), DiscardingCallback(baseView, 0))
    }

    /**
     * Same callback shape as reportSectionView, over GET.
     */
    @JvmStatic
    fun trackSectionView(baseView: BaseView, sectionKey: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (sectionKey != null) params["sectionKey"] = sectionKey.toString()
        HttpClient.get(apiUrl("/japi/yoo/section/view/track"), signed(params), SectionImageCallback(baseView, requestCode, sectionKey?.toString() ?: ""))
    }

    /**
     * The type goes as "arg1"; MineAccountSettingCallback handles the answer.
     */
    @JvmStatic
    fun unbindAuthorize(baseView: BaseView, type: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (type != null) params["arg1"] = type.toString()
        HttpClient.post(apiUrl("/japi/yoo/authorize/unbind"), signed(params), MineAccountSettingCallback(baseView, requestCode))
    }

    /**
     * MyArchiveCallback gets the caller's code.
     */
    @JvmStatic
    fun unshareArchive(baseView: BaseView, archivedId: Any?, defaultType: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (archivedId != null) params["archivedId"] = archivedId.toString()
        if (defaultType != null) params["defaultType"] = defaultType.toString()
        HttpClient.get(apiUrl("/japi/yoo/archive/unshare"), signed(params), MyArchiveCallback(baseView, requestCode))
    }

    /**
     * The URL goes as "arg1"; AvatarSelectCallback handles the answer.
     */
    @JvmStatic
    fun updateAvatar(baseView: BaseView, avatarUrl: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (avatarUrl != null) params["arg1"] = avatarUrl.toString()
        HttpClient.post(apiUrl("/japi/yoo/avatar/update"), signed(params), AvatarSelectCallback(baseView, requestCode))
    }

    /**
     * The birthday text is sent; PersonSettingCallback handles the answer.
     */
    @JvmStatic
    fun updateBirthday(baseView: BaseView, birthday: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (birthday != null) params["birthday"] = birthday.toString()
        HttpClient.post(apiUrl("/japi/yoo/birthday/update"), signed(params), PersonSettingCallback(baseView, requestCode))
    }

    /**
     * The code goes as "arg2" and the ticket as "arg3".
     */
    @JvmStatic
    fun updateCellphone(baseView: BaseView, text: String?, verifyCode: String?, ticket: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (text != null) params["text"] = text
        if (verifyCode != null) params["arg2"] = verifyCode
        if (ticket != null) params["arg3"] = ticket.toString()
        HttpClient.post(apiUrl("/japi/yoo/cellphone/update"), signed(params), ModifyPhoneCallback(baseView, requestCode))
    }

    /**
     * The bean is always serialized; ReplyCommentCallback with code 0.
     */
    @JvmStatic
    fun updateCommentState(baseView: BaseView, id: Any?, bean: GameCommentReplyListBean.CommentBean, arg3: Any?) {
        val params = HashMap<String, String>()
        if (id != null) params["id"] = id.toString()
        params["bean"] = GsonUtils.toJson(bean)
        if (arg3 != null) params["arg3"] = arg3.toString()
        HttpClient.post(apiUrl("/japi/yoo/comment/state/update"), signed(params), ReplyCommentCallback(baseView, 0, bean))
    }

    /**
     * The config object is not sent, only given to GameConfigCallback.
     */
    @JvmStatic
    fun updateGameConfig(baseView: BaseView, arg1: Long?, gameConfig: GameConfigInfo?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (arg1 != null) params["arg1"] = arg1.toString()
        HttpClient.post(apiUrl("/japi/yoo/game/config/update"), signed(params), GameConfigCallback(baseView, requestCode, gameConfig))
    }

    /**
     * The gender value is sent as "value".
     */
    @JvmStatic
    fun updateGender(baseView: BaseView, value: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (value != null) params["value"] = value.toString()
        HttpClient.post(apiUrl("/japi/yoo/gender/update"), signed(params), GenderUpdateCallback(baseView, requestCode))
    }

    /**
     * The intro is sent; MinePersonSettingCallback handles the answer.
     */
    @JvmStatic
    fun updateIntro(baseView: BaseView, intro: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (intro != null) params["intro"] = intro.toString()
        HttpClient.post(apiUrl("/japi/yoo/intro/update"), signed(params), MinePersonSettingCallback(baseView, requestCode))
    }

    /**
     * type is always sent; the callback gets code 0 and a null bean.
     */
    @JvmStatic
    fun updateMikeQueue(baseView: BaseView, sessionId: Any?, type: Int) {
        val params = HashMap<String, String>()
        if (sessionId != null) params["sessionId"] = sessionId.toString()
        params["type"] = type.toString()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/queue/update"), signed(params), StartGameMikeQueueCallback(baseView, 0, type, null))
    }

    /**
     * Forwards with duration null and code 0.
     */
    @JvmStatic
    fun updateMikeState(baseView: BaseView, sessionId: Any?, userId: String?, taskState: Int) = updateMikeState(baseView, sessionId, userId, taskState, null)

    /**
     * StartGameTaskCallback gets the task state, or 0.
     */
    @JvmStatic
    fun updateMikeState(baseView: BaseView, sessionId: Any?, userId: Any?, taskState: Int?, duration: Any?, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (sessionId != null) params["sessionId"] = sessionId.toString()
        if (userId != null) params["userId"] = userId.toString()
        if (taskState != null) params["taskState"] = taskState.toString()
        if (duration != null) params["duration"] = duration.toString()
        HttpClient.post(apiUrl("/japi/yoo/v2/room/state/update"), signed(params), StartGameTaskCallback(baseView, requestCode, taskState ?: 0))
    }

    /**
     * The nickname is sent; NicknameUpdateCallback handles the answer.
     */
    @JvmStatic
    fun updateNickname(baseView: BaseView, nickname: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (nickname != null) params["nickname"] = nickname.toString()
        HttpClient.post(apiUrl("/japi/yoo/nickname/update"), signed(params), NicknameUpdateCallback(baseView, requestCode))
    }

    /**
     * The callback gets the switch code, or 0, and the key, or "".
     */
    @JvmStatic
    fun updatePushSwitch(baseView: BaseView, switchRequestCode: Int?, switchKey: String?, switchValue: Any?) {
        val params = HashMap<String, String>()
        if (switchRequestCode != null) params["arg1"] = switchRequestCode.toString()
        if (switchKey != null) params["arg2"] = switchKey
        if (switchValue != null) params["arg3"] = switchValue.toString()
        HttpClient.post(apiUrl("/japi/yoo/push/switch/update"), signed(params), NotifySwitchUpdateCallback(baseView, switchRequestCode ?: 0, switchKey ?: ""))
    }

    /**
     * imgPath may be a path or File; filesOf turns it into the upload.
     */
    @JvmStatic
    fun uploadAvatar(baseView: BaseView, requestCode: Int, imgPath: Any?) {
        val params = HashMap<String, String>()
        HttpClient.upload(apiUrl("/japi/yoo/avatar/upload"), signed(params), "file", filesOf(imgPath), AvatarInfoCallback(baseView, requestCode))
    }

    /**
     * The three fields are sent when present; OutfitCallback handles the answer.
     */
    @JvmStatic
    fun useAvatarFrame(baseView: BaseView, ordinal: Any?, id: Any?, useType: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (ordinal != null) params["ordinal"] = ordinal.toString()
        if (id != null) params["id"] = id.toString()
        if (useType != null) params["useType"] = useType.toString()
        HttpClient.post(apiUrl("/japi/yoo/avatar/frame/use"), signed(params), OutfitCallback(baseView, requestCode))
    }

    /**
     * Forwards to saveFollower, mapping a null code to 0.
     */
    @JvmStatic
    fun userAction(baseView: BaseView, requestCode: Int?, followerId: String?, flag: Int?) = saveFollower(baseView, requestCode ?: 0, followerId, flag)

    /**
     * PhoneVerifyCallback gets the phone and message text, each "" when null.
     */
    @JvmStatic
    fun verifyCardGivePhone(baseView: BaseView, phone: Any?, sendMessage: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (phone != null) params["phone"] = phone.toString()
        if (sendMessage != null) params["sendMessage"] = sendMessage.toString()
        HttpClient.post(apiUrl("/japi/yoo/card/give/phone/verify"), signed(params), PhoneVerifyCallback(baseView, requestCode, phone?.toString() ?: "", sendMessage?.toString() ?: ""))
    }

    /**
     * The game id goes as "arg1".
     */
    @JvmStatic
    fun verifyGameComment(baseView: BaseView, gameId: Any?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (gameId != null) params["arg1"] = gameId.toString()
        HttpClient.post(apiUrl("/japi/yoo/game/comment/verify"), signed(params), GameDetailCommentCallback(baseView, requestCode))
    }

    /**
     * The code text is sent; SettingPasswordCodeVerifyCallback handles the answer.
     */
    @JvmStatic
    fun verifyPasswordUpdate(baseView: BaseView, text: String?, requestCode: Int) {
        val params = HashMap<String, String>()
        if (text != null) params["text"] = text
        HttpClient.post(apiUrl("/japi/yoo/password/update/verify"), signed(params), SettingPasswordCodeVerifyCallback(baseView, requestCode))
    }

    /**
     * MyInfoCallback gets the code, or 0, and the url text, or "".
     */
    @JvmStatic
    fun wxCustomerUrl(baseView: BaseView, wxRequestCode: Int?, url: Any?) {
        val params = HashMap<String, String>()
        if (wxRequestCode != null) params["arg1"] = wxRequestCode.toString()
        if (url != null) params["arg2"] = url.toString()
        HttpClient.get(apiUrl("/japi/yoo/customer/url/wx"), signed(params), MyInfoCallback(baseView, wxRequestCode ?: 0, url?.toString() ?: ""))
    }

    /** Sends a code to the bound phone before it is changed (modify phone, step one). */
    @JvmStatic
    fun sendOldPhoneCode(baseView: BaseView, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, requestCode: Int) {
        // Only geetest fields are sent.
        val params = HashMap<String, String>()
        if (geetestChallenge != null) params["geetestChallenge"] = geetestChallenge.toString()
        if (geetestValidate != null) params["geetestValidate"] = geetestValidate.toString()
        if (geetestSeccode != null) params["geetestSeccode"] = geetestSeccode.toString()
        if (geetestStatus != null) params["geetestStatus"] = geetestStatus.toString()
        HttpClient.post(apiUrl("/japi/yoo/cellphone/old/code/send"), signed(params), ModifyPhoneStepOneCallback(baseView, requestCode))
    }

    /** Checks the code of the bound phone; the answer holds the ticket for step two. */
    @JvmStatic
    fun verifyOldPhoneCode(baseView: BaseView, code: String?, requestCode: Int) {
        // The code is sent when present.
        val params = HashMap<String, String>()
        if (code != null) params["code"] = code
        HttpClient.post(apiUrl("/japi/yoo/cellphone/old/verify"), signed(params), OldPhoneVerifyCallback(baseView, requestCode))
    }

    /** Sends a code to the bound phone to confirm cancelling the account. */
    @JvmStatic
    fun sendAccountDeleteCode(baseView: BaseView, geetestChallenge: Any?, geetestValidate: Any?, geetestSeccode: Any?, geetestStatus: Any?, requestCode: Int) {
        // Only geetest fields; AccountLogoutCallback handles the answer.
        val params = HashMap<String, String>()
        if (geetestChallenge != null) params["geetestChallenge"] = geetestChallenge.toString()
        if (geetestValidate != null) params["geetestValidate"] = geetestValidate.toString()
        if (geetestSeccode != null) params["geetestSeccode"] = geetestSeccode.toString()
        if (geetestStatus != null) params["geetestStatus"] = geetestStatus.toString()
        HttpClient.post(apiUrl("/japi/yoo/account/delete/code/send"), signed(params), AccountLogoutCallback(baseView, requestCode))
    }

    /** Turns youth mode on with the password that will turn it off. */
    @JvmStatic
    fun openYouthMode(baseView: BaseView, password: String?, requestCode: Int) {
        // The password is sent when present.
        val params = HashMap<String, String>()
        if (password != null) params["password"] = password
        HttpClient.post(apiUrl("/japi/yoo/youth/model/open"), signed(params), YmSettingPasswordCallback(baseView, requestCode))
    }

    /** Turns youth mode off; the password must be the one it was turned on with. */
    @JvmStatic
    fun closeYouthMode(baseView: BaseView, password: String?, requestCode: Int) {
        // The password is sent when present; CloseYouthModeCallback handles the answer.
        val params = HashMap<String, String>()
        if (password != null) params["password"] = password
        HttpClient.post(apiUrl("/japi/yoo/youth/model/close"), signed(params), CloseYouthModeCallback(baseView, requestCode))
    }
}
