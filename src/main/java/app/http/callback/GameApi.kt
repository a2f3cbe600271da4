/*
 * Builds and sends HTTP requests for game sessions, rooms, PK boxes, votes, goods points, face
 * checks and payments, each through a matching callback. Every method fills a new HashMap, passes
 * it through a ParamSigner helper, and hands the URL, the signed map and a callback built from the
 * BaseView and requestCode to HttpClient.get or post. The object keeps no fields of its own.
 * startGame and changeGame read room-setup values from CacheMemoryStaticUtils and consume the
 * node, mod and room-type keys there, so callers must store those keys first. exitRoom posts
 * EventBus events before its request.
 */
package app.http.callback

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.bean.room.PKGoodsPointBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.event.QuitRoomByAppEvent
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.SharedPreferenceUtil
import ok.BaseView
import ok.HttpClient
import org.greenrobot.eventbus.EventBus

/**
 * Request helpers for game, room, race-box (PK) and related web endpoints.
 */
object GameApi {

    /**
     * Omits gameType and isFast unless positive, so the zero defaults send neither key. For
     * example, getGameChannelSize(view, 3) sends only gameType=3 next to whatever the signer adds.
     */
    fun getGameChannelSize(baseView: BaseView, gameType: Int = 0, isFast: Int = 0, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (gameType > 0) params["gameType"] = gameType.toString()
        if (isFast > 0) params["isFast"] = isFast.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/gameChannelSize"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            GameChannelSizeCallback(baseView, requestCode)
        )
    }

    /**
     * Both keys are always sent. num defaults to 1 and is not range-checked, so a call with num 0
     * still sends "0".
     */
    fun openBox(baseView: BaseView, code: String, num: Int = 1, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["code"] = code
        params["num"] = num.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/rb/box/open"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            OpenBoxCallback(baseView, requestCode)
        )
    }

    /**
     * Takes nothing from the caller. Every call sends the same fixed supportPk=1 and convertMode=0
     * flags.
     */
    fun getFloatBall(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["supportPk"] = "1"
        params["convertMode"] = "0"
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/floatBall"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            GameFloatCallback(baseView, requestCode)
        )
    }

    /**
     * The map stays empty, so the request carries only what addCommonParamsOptionalToken adds.
     */
    fun getRbUser(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/rb/user"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            PkMineUserCallback(baseView, requestCode)
        )
    }

    /**
     * gameId is sent as its decimal text, with no check for zero or negative ids.
     */
    fun getGameInfo(baseView: BaseView, gameId: Long, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["gameId"] = gameId.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/info"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            GameItemCallback(baseView, requestCode)
        )
    }

    fun exitRoom(baseView: BaseView, requestCode: Int = 0) {
        // One QuitRoomByAppEvent per room activity class is posted to EventBus before the exit
        // request is built. This happens whether or not the request later succeeds.
        EventBus.getDefault().post(QuitRoomByAppEvent(RoomDetailActivityV2::class.java))
        EventBus.getDefault().post(QuitRoomByAppEvent(RaceRoomActivity::class.java))
        // The map stays empty. The response goes to GameEndCountCallback under the caller's
        // requestCode.
        val params = HashMap<String, String>()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/v2/room/exit"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            GameEndCountCallback(baseView, requestCode)
        )
    }

    /**
     * The response is read by StringListCallback, so this endpoint is handled as returning a list
     * of strings.
     */
    fun getGameLoadTip(baseView: BaseView, gameId: Long, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["gameId"] = gameId.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/loadTip"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            StringListCallback(baseView, requestCode)
        )
    }

    /**
     * All three string arguments default to empty text, and each is sent only when non-empty. A
     * bare loginRelayRoom(view) therefore sends only the stored follow id, the device fields and
     * the fixed flags.
     */
    fun loginRelayRoom(baseView: BaseView, ddRid: String? = "", password: String? = "", requestCode: Int = 0, force: String? = "") {
        // Passing a fresh Throwable makes Log.i print the current call stack next to the ddRid,
        // which shows where the login was requested.
        Log.i("HttpUtil", "requestRoomLoginRelay $ddRid", Throwable())
        val params = HashMap<String, String>()
        // TextUtils.isEmpty is true for both null and "", so the !! is reached only when ddRid
        // holds non-empty text. The same holds for password and force below.
        if (!TextUtils.isEmpty(ddRid)) params["ddRid"] = ddRid!!
        if (!TextUtils.isEmpty(password)) params["password"] = password!!
        if (!TextUtils.isEmpty(force)) params["force"] = force!!
        // The stored follow id is read from SharedPreferenceUtil once for the check and again for
        // the value that is put in the map.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getFollowsIdCurrent())) {
            params["followId"] = SharedPreferenceUtil.getFollowsIdCurrent()!!
        }
        // The three device fields are put in unconditionally here. joinFastGame, by contrast,
        // skips any that are empty.
        val deviceReport = ApiRequests.buildDeviceReport()
        params["devId"] = deviceReport.yoo_DevID
        params["devUuid"] = deviceReport.yoo_DevUuid
        params["osVer"] = deviceReport.yoo_OsVer
        // These fixed flags go with every relay login. The same "0,1,2" types list is also sent by
        // getRoomRankList and getRoomParams.
        params["invitable"] = "1"
        params["supportPk"] = "1"
        params["types"] = "0,1,2"
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/v2/room/loginRelayRoom"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            RoomLoginCallback(baseView, requestCode)
        )
    }

    /**
     * Sent as a POST. type and subType are both sent and passed to RoomRankListCallback, so the
     * callback knows which list it received.
     */
    fun getRoomRankList(
        baseView: BaseView,
        type: Int,
        subType: Int,
        otherUid: Long = 0,
        onlyUserRank: Boolean = false,
        requestCode: Int = 0
    ) {
        val params = HashMap<String, String>()
        // otherUid is sent only when above zero, so the default 0 leaves it out. onlyUserRank adds
        // "1" when true and nothing when false.
        if (otherUid > 0L) params["otherUid"] = otherUid.toString()
        if (onlyUserRank) params["onlyUserRank"] = "1"
        params["type"] = type.toString()
        params["subType"] = subType.toString()
        params["types"] = "0,1,2"
        HttpClient.post(
            ApiRequests.apiUrl("/japi/social/game/room/rank/list"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            RoomRankListCallback(baseView, requestCode, type, subType)
        )
    }

    /**
     * force is sent whenever it is non-zero, negative values included. finishGame(view, 5, 1)
     * sends id=5 and force=1, while the default 0 sends only id.
     */
    fun finishGame(baseView: BaseView, id: Long, force: Int = 0, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        if (force != 0) params["force"] = force.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/over"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            GameExitCallback(baseView, requestCode)
        )
    }

    /**
     * gameId is both sent and given to SelectNodeCallback along with the requestCode.
     */
    fun selectNode(baseView: BaseView, gameId: Long, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["gameId"] = gameId.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/selectNode"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            SelectNodeCallback(baseView, requestCode, gameId)
        )
    }

    /**
     * code defaults to "gameOver", so callers that pass only a gameId ask for that scene.
     */
    fun getGameScenePush(baseView: BaseView, gameId: Long, code: String = "gameOver", requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["gameId"] = gameId.toString()
        params["code"] = code
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/gameScene/getPush"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            AdImageListCallback(baseView, requestCode)
        )
    }

    /**
     * Builds the start request in a fixed order: base keys, room-setup keys for request code 257,
     * the share number, node delays, then the one-shot node, mod and room-type keys. The request
     * is sent even when no ping results exist.
     */
    fun startGame(baseView: BaseView, gameId: Long, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["gameId"] = gameId.toString()
        params["afterAuthCheck"] = "1"
        // Request code 257 adds the room-setup fields. Every value below comes from CacheMemoryStaticUtils under a
        // fixed key, so whichever screen stores those keys must do so before this call.
        if (requestCode == 257) {
            // String.valueOf on an Object turns whatever start_mode holds into text. A missing key
            // is sent as the text "null".
            params["isApplyRelay"] = java.lang.String.valueOf(CacheMemoryStaticUtils.get<Any?>("start_mode"))
            // With no stored value, isUpdatePass defaults to "0".
            params["isUpdatePass"] = CacheMemoryStaticUtils.get("update_password", "0")
            params["roomName"] = CacheMemoryStaticUtils.get("room_name")
            val showFlag: Boolean = CacheMemoryStaticUtils.get("room_public", false)
            // A missing room_public reads as false and is sent as isShow=0. Only a stored true
            // sends "1".
            params["isShow"] = if (!showFlag) "0" else "1"
            val password = CacheMemoryStaticUtils.get<String?>("room_password", null)
            // roomPassword is sent only when a non-empty password is stored. Null and empty text
            // both leave the key out.
            if (!TextUtils.isEmpty(password)) params["roomPassword"] = password!!
            // This flag is written before the request is sent, so it is set whether or not the
            // start later succeeds.
            CacheMemoryStaticUtils.put("open_room_first_back", true)
            val requestId = CacheMemoryStaticUtils.get<Int?>("request_id")
            // Traced: requestCode 257 with request_id 273 stored adds archiveShareNo inside this
            // branch. A direct requestCode of 273 adds it in the next block instead. Any other
            // request_id adds nothing here.
            if (requestId != null && requestId == 273) {
                params["archiveShareNo"] = CacheMemoryStaticUtils.get("archive_share_no", "")
            }
        }
        if (requestCode == 273) {
            params["archiveShareNo"] = CacheMemoryStaticUtils.get("archive_share_no", "")
        }
        // With at least one ping result, the whole list goes out as JSON in nodeDelay. With none,
        // cancelGameStart is called on GameManager, yet the request below still goes out without
        // nodeDelay.
        if (GameManager.getInstance().getPingResults().size > 0) {
            params["nodeDelay"] = GsonUtils.toJson(GameManager.getInstance().getPingResults())
        } else {
            GameManager.getInstance().cancelGameStart()
        }
        // The node, mod and room-type keys each follow the same pattern. The key is read with a
        // default of 0, sent only when positive, then passed to CacheMemoryStaticUtils.remove. A stored value of 0 or
        // below adds nothing.
        if (CacheMemoryStaticUtils.get<Int>("game_start_select_node_id", 0) > 0) {
            // The key is read a second time for the value, and then removed, so a stored node id
            // is sent with one start call only.
            params["nodeId"] = CacheMemoryStaticUtils.get<Int>("game_start_select_node_id", 0).toString()
            CacheMemoryStaticUtils.remove("game_start_select_node_id")
        }
        if (CacheMemoryStaticUtils.get<Int>("associated_mod_id", 0) > 0) {
            params["modId"] = CacheMemoryStaticUtils.get<Int>("associated_mod_id", 0).toString()
            CacheMemoryStaticUtils.remove("associated_mod_id")
        }
        if (CacheMemoryStaticUtils.get<Int>("room_type", 0) > 0) {
            params["type"] = CacheMemoryStaticUtils.get<Int>("room_type", 0).toString()
            CacheMemoryStaticUtils.remove("room_type")
        }
        // gameId goes to GameStatusTimedCallback as well as in the query.
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/start"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            GameStatusTimedCallback(baseView, requestCode, gameId)
        )
    }

    /**
     * Sends the same gameId and afterAuthCheck=1 base as startGame, but reads nothing from the
     * cache or GameManager.
     */
    fun getGameStartTip(baseView: BaseView, gameId: Long, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["gameId"] = gameId.toString()
        params["afterAuthCheck"] = "1"
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/startTip"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            GameStartTipCallback(baseView, requestCode, gameId)
        )
    }

    /**
     * Follows startGame step for step, but uses request codes 258 and 274 in place of 257 and 273,
     * a different endpoint, and GameStatusSyncCallback, which gets no gameId.
     */
    fun changeGame(baseView: BaseView, gameId: Long, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["gameId"] = gameId.toString()
        params["afterAuthCheck"] = "1"
        // The room-setup keys are read from the same cache entries as in startGame, with the same
        // defaults for isUpdatePass and isShow.
        if (requestCode == 258) {
            params["isApplyRelay"] = java.lang.String.valueOf(CacheMemoryStaticUtils.get<Any?>("start_mode"))
            params["isUpdatePass"] = CacheMemoryStaticUtils.get("update_password", "0")
            params["roomName"] = CacheMemoryStaticUtils.get("room_name")
            val showFlag: Boolean = CacheMemoryStaticUtils.get("room_public", false)
            params["isShow"] = if (!showFlag) "0" else "1"
            val password = CacheMemoryStaticUtils.get<String?>("room_password", null)
            if (!TextUtils.isEmpty(password)) params["roomPassword"] = password!!
            CacheMemoryStaticUtils.put("open_room_first_back", true)
            val requestId = CacheMemoryStaticUtils.get<Int?>("request_id")
            if (requestId != null && requestId == 274) {
                // Unlike startGame, the share number here is read with CacheMemoryStaticUtils.get and no default.
                params["archiveShareNo"] = CacheMemoryStaticUtils.get("archive_share_no")
            }
        }
        // A direct requestCode of 274 adds the share number even when the 258 branch did not run.
        if (requestCode == 274) {
            params["archiveShareNo"] = CacheMemoryStaticUtils.get("archive_share_no")
        }
        // As in startGame, an empty ping list calls cancelGameStart, and the request is still sent
        // without nodeDelay.
        if (GameManager.getInstance().getPingResults().size > 0) {
            params["nodeDelay"] = GsonUtils.toJson(GameManager.getInstance().getPingResults())
        } else {
            GameManager.getInstance().cancelGameStart()
        }
        // startGame consumes these same three keys, so a value stored once is sent by whichever of
        // the two methods runs first and is then gone for the other.
        if (CacheMemoryStaticUtils.get<Int>("game_start_select_node_id", 0) > 0) {
            params["nodeId"] = CacheMemoryStaticUtils.get<Int>("game_start_select_node_id", 0).toString()
            CacheMemoryStaticUtils.remove("game_start_select_node_id")
        }
        if (CacheMemoryStaticUtils.get<Int>("associated_mod_id", 0) > 0) {
            params["modId"] = CacheMemoryStaticUtils.get<Int>("associated_mod_id", 0).toString()
            CacheMemoryStaticUtils.remove("associated_mod_id")
        }
        if (CacheMemoryStaticUtils.get<Int>("room_type", 0) > 0) {
            params["type"] = CacheMemoryStaticUtils.get<Int>("room_type", 0).toString()
            CacheMemoryStaticUtils.remove("room_type")
        }
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/changeGame"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            GameStatusSyncCallback(baseView, requestCode)
        )
    }

    /**
     * Uses the web base URL and the snake_case key game_id. It is signed with addCommonParams and
     * false rather than the optional-token helper, and sent as a POST.
     */
    fun getGameVersions(baseView: BaseView, gameId: Long, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["game_id"] = gameId.toString()
        HttpClient.post(
            ApiRequests.webUrl("/api/web/v1/game/versions"),
            ParamSigner.addCommonParams(params, false),
            GameVersionsCallback(baseView, requestCode, gameId)
        )
    }

    /**
     * Each device field is sent only when non-empty, so a report with an empty device id still
     * sends devUuid and osVer.
     */
    fun joinFastGame(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        val deviceReport = ApiRequests.buildDeviceReport()
        if (!TextUtils.isEmpty(deviceReport.yoo_DevID)) params["devId"] = deviceReport.yoo_DevID
        if (!TextUtils.isEmpty(deviceReport.yoo_DevUuid)) params["devUuid"] = deviceReport.yoo_DevUuid
        if (!TextUtils.isEmpty(deviceReport.yoo_OsVer)) params["osVer"] = deviceReport.yoo_OsVer
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/tyFast"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            GameStatusResetCallback(baseView, requestCode)
        )
    }

    /**
     * Paging goes through addPagingParamsAlt, with page 1 and size 20 by default. type is sent as
     * given.
     */
    fun getGoodsPointList(baseView: BaseView, type: String, page: Int = 1, size: Int = 20, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["type"] = type
        HttpClient.post(
            ApiRequests.webUrl("/api/v3/goods/point/list"),
            ParamSigner.addPagingParamsAlt(params, true, page, size),
            PkGoodsPointCallback(baseView, requestCode)
        )
    }

    /**
     * A POST to the web base URL carrying only the vote id.
     */
    fun getVoteItem(baseView: BaseView, id: Long, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        HttpClient.post(
            ApiRequests.webUrl("/api/v3/cmnt/vote/item"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            VoteItemCallback(baseView, requestCode)
        )
    }

    /**
     * Only id, room_serial and dd_rid are sent. bean, null by default, is passed to
     * GoodsDataCallback and never put in the query.
     */
    fun redeemGoodsPoint(baseView: BaseView, id: String, room_serial: String, dd_rid: String, bean: PKGoodsPointBean.DataBean? = null, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["id"] = id
        params["room_serial"] = room_serial
        params["dd_rid"] = dd_rid
        HttpClient.get(
            ApiRequests.webUrl("/api/v3/goods/point/redeem"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            GoodsDataCallback(baseView, requestCode, bean)
        )
    }

    /**
     * id defaults to -1 and is sent only when zero or above. An id of 0 is therefore sent, while
     * the default leaves the key out.
     */
    fun submitVote(baseView: BaseView, title: String, options: String, end_at: String, id: Long = -1, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (id >= 0L) params["id"] = id.toString()
        params["title"] = title
        params["options"] = options
        params["end_at"] = end_at
        HttpClient.get(
            ApiRequests.webUrl("/api/v3/cmnt/vote/submit"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            VoteJsonCallback(baseView, requestCode)
        )
    }

    /**
     * addCommon is handed straight to addPagingParamsAlt and defaults to false. Most other methods
     * here pass true to their signer.
     */
    fun getHeadlineList(baseView: BaseView, addCommon: Boolean = false, page: Int = 1, size: Int = 10, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.post(
            ApiRequests.webUrl("/api/v3/user/headline/list"),
            ParamSigner.addPagingParamsAlt(params, addCommon, page, size),
            HeadLineCallback(baseView, requestCode)
        )
    }

    /**
     * serialNo is sent as given, with no empty check.
     */
    fun joinRoom(baseView: BaseView, serialNo: String, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["serialNo"] = serialNo
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/rb/join"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            RbJoinCallback(baseView, requestCode)
        )
    }

    /**
     * The map stays empty. The live room is chosen by whatever the signer adds.
     */
    fun deleteLiveRoom(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/v2/room/live/delete"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            LiveRoomDeleteCallback(baseView, requestCode)
        )
    }

    /**
     * roomSerial is sent as given, and the result goes to LiveRoomDetailCallback.
     */
    fun getLiveRoomDetail(baseView: BaseView, roomSerial: String, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["roomSerial"] = roomSerial
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/v2/room/live/detail"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            LiveRoomDetailCallback(baseView, requestCode)
        )
    }

    /**
     * gameId is never sent. It goes only to WebViewDispatchCallback, where the default 0 is passed
     * as is.
     */
    fun preCheckAuthorize(baseView: BaseView, gameId: Long = 0, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        // after_auth_check=1 is added only when the caller passing itself as baseView is a
        // GameManager. Any other BaseView sends an empty map.
        if (baseView is GameManager) {
            params["after_auth_check"] = "1"
        }
        HttpClient.post(
            ApiRequests.webUrl("/api/v3/user/authorize/pre-check"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            WebViewDispatchCallback(baseView, requestCode, gameId)
        )
    }

    /**
     * page and size go into the map directly instead of through a ParamSigner paging helper, and
     * there are no defaults for either.
     */
    fun getLiveRecords(baseView: BaseView, page: Int, size: Int, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["size"] = size.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/v2/room/live/records"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            GamePlayRecordsListCallback(baseView, requestCode)
        )
    }

    /** Clears the user's live-room records; the list is then loaded again. */
    fun clearLiveRecords(baseView: BaseView, requestCode: Int = 0) {
        // A POST with an empty map. The response goes to GamePlayRecordsRefreshCallback.
        val params = HashMap<String, String>()
        HttpClient.post(
            ApiRequests.apiUrl("/japi/yoo/v2/room/live/records/clear"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            GamePlayRecordsRefreshCallback(baseView, requestCode)
        )
    }

    /**
     * The response goes to GameStatusFloatBallCallback, while cancelQueue and confirmStart use
     * other callbacks for their ids.
     */
    fun cancelConfirm(baseView: BaseView, id: Long, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/cancelConfirm"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            GameStatusFloatBallCallback(baseView, requestCode)
        )
    }

    /**
     * gameId comes before baseView here, unlike in the other methods. It is signed with false
     * where most calls pass true, and gameId is also given to MarketGameInfoCallback.
     */
    fun getMarketGameInfo(gameId: Long, baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["gameId"] = gameId.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/marketGameInfo"),
            ParamSigner.addCommonParamsOptionalToken(params, false),
            MarketGameInfoCallback(baseView, requestCode, gameId)
        )
    }

    /**
     * Ends a PK session by id. The response goes to PkRoomLiveEndCallback.
     */
    fun finishRb(baseView: BaseView, id: Long, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/rb/over"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            PkRoomLiveEndCallback(baseView, requestCode)
        )
    }

    /**
     * The map stays empty. The node list is read by NodeListCallback.
     */
    fun getGameNodes(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/node"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            NodeListCallback(baseView, requestCode)
        )
    }

    /**
     * Sends the queue id. The response goes to GameStatusBallCallback.
     */
    fun cancelQueue(baseView: BaseView, id: Long, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/cancelQue"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            GameStatusBallCallback(baseView, requestCode)
        )
    }

    /**
     * order_no is both sent in the POST and given to NativePayCallback, so the callback can match
     * the result to its order.
     */
    fun queryPayment(baseView: BaseView, order_no: String, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["order_no"] = order_no
        HttpClient.post(
            ApiRequests.webUrl("/api/v3/payment/query"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            NativePayCallback(baseView, requestCode, order_no)
        )
    }

    /**
     * The response goes to StartGameStatusCallback, which differs from the callback used by
     * confirmStart.
     */
    fun confirmConnect(baseView: BaseView, id: Long, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/confirmConnect"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            StartGameStatusCallback(baseView, requestCode)
        )
    }

    /**
     * status (default 1) and exclude (default 0) are always sent. page and size go through
     * addPagingParamsSizeLast, and the response reaches the same RoomPKGameListCallback as
     * getPkGameList.
     */
    fun getRbPage(baseView: BaseView, status: Int = 1, exclude: Int = 0, page: Int, size: Int, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["status"] = status.toString()
        params["exclude"] = exclude.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/rb/page"),
            ParamSigner.addPagingParamsSizeLast(params, true, page, size),
            RoomPKGameListCallback(baseView, requestCode)
        )
    }

    /**
     * Confirms a PK session by id. The response goes to GameStatusManagerCallback.
     */
    fun confirmRb(baseView: BaseView, id: Long, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/rb/confirm"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            GameStatusManagerCallback(baseView, requestCode)
        )
    }

    /**
     * The map stays empty. The response goes to PKGameMetaCallback.
     */
    fun getRbMate(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/rb/mate"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            PKGameMetaCallback(baseView, requestCode)
        )
    }

    /**
     * Sends the id for confirmStart. The response goes to ConfirmStartCallback.
     */
    fun confirmStart(baseView: BaseView, id: Long, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/confirmStart"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            ConfirmStartCallback(baseView, requestCode)
        )
    }

    /**
     * The map stays empty. The ranking is read by RoomPKRankCallback.
     */
    fun getPkRankList(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/rb/rank"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            RoomPKRankCallback(baseView, requestCode)
        )
    }

    /** One page of pk games with [status] (1 waiting, 2 playing); [findUserMode] 1 looks for players. */
    fun getPkGameList(baseView: BaseView, status: Int, findUserMode: Int, pageNo: Int, pageSize: Int, requestCode: Int = 0) {
        // Paging is sent under the keys pageNo and pageSize through the plain signer. getRbPage
        // instead uses a paging helper with page and size.
        val params = HashMap<String, String>()
        params["status"] = status.toString()
        params["findUserMode"] = findUserMode.toString()
        params["pageNo"] = pageNo.toString()
        params["pageSize"] = pageSize.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/rb/list"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            RoomPKGameListCallback(baseView, requestCode)
        )
    }

    /**
     * The map stays empty. The response goes to GameFloatBallRefreshCallback.
     */
    fun createRb(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/rb/create"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            GameFloatBallRefreshCallback(baseView, requestCode)
        )
    }

    /**
     * taskCode is sent as given to the social base path. The response goes to
     * PKOperTaskReceiveCallback.
     */
    fun receiveTaskReward(baseView: BaseView, taskCode: String, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["taskCode"] = taskCode
        HttpClient.get(
            ApiRequests.apiUrl("/japi/social/rb/receive/reward"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            PKOperTaskReceiveCallback(baseView, requestCode)
        )
    }

    /**
     * gameId is sent only when positive, yet it is passed to OpenRoomParamCallback even when it is
     * 0 or less.
     */
    fun getRoomParams(baseView: BaseView, gameId: Long, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        if (gameId > 0) params["gameId"] = gameId.toString()
        params["types"] = "0,1,2"
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/v2/room/params"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            OpenRoomParamCallback(baseView, requestCode, gameId)
        )
    }

    /**
     * The map stays empty. The response goes to PKOperTaskReceiveAltCallback, which differs from
     * the one used by receiveTaskReward.
     */
    fun signIn(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/social/rb/sign"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            PKOperTaskReceiveAltCallback(baseView, requestCode)
        )
    }

    /**
     * The map stays empty. The emoji list is read by ChatFaceListCallback.
     */
    fun getFaceList(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/social/emoji"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            ChatFaceListCallback(baseView, requestCode)
        )
    }

    /**
     * The map stays empty. The response goes to PKGameSoldierListCallback.
     */
    fun getRbSoldiers(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/rb/soldiers"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            PKGameSoldierListCallback(baseView, requestCode)
        )
    }

    /**
     * scene_type is both sent and passed to SlyActivityCallback. queryFaceAuth sends it too but
     * does not give it to its callback.
     */
    fun initFaceAuth(baseView: BaseView, scene_type: String, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["scene_type"] = scene_type
        HttpClient.get(
            ApiRequests.webUrl("/api/user/v1/info/face/auth/init"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            SlyActivityCallback(baseView, requestCode, scene_type)
        )
    }

    /**
     * The map stays empty. The task list is read by PKOperTaskTasksCallback.
     */
    fun getTasks(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/social/rb/tasks"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            PKOperTaskTasksCallback(baseView, requestCode)
        )
    }

    /**
     * A POST carrying certify_id and scene_type. The response goes to SlyActivityInfoCallback.
     */
    fun queryFaceAuth(baseView: BaseView, certify_id: String, scene_type: String, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        params["certify_id"] = certify_id
        params["scene_type"] = scene_type
        HttpClient.post(
            ApiRequests.webUrl("/api/user/v1/info/face/auth/query"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            SlyActivityInfoCallback(baseView, requestCode)
        )
    }

    /** The user's cards of [type] (3: fast-in cards), handed back with the type (CardListCallback). */
    fun getMyCardList(baseView: BaseView, type: Int, requestCode: Int = 0) {
        // type is sent as its text, and CardListCallback is built with type and a fixed 0L.
        val params = HashMap<String, String>()
        params["type"] = type.toString()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/card/list"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            CardListCallback(baseView, requestCode, type, 0L)
        )
    }

    /**
     * The map stays empty. The response goes to PkMineBoxCallback.
     */
    fun getBoxList(baseView: BaseView, requestCode: Int = 0) {
        val params = HashMap<String, String>()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/rb/box/list"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            PkMineBoxCallback(baseView, requestCode)
        )
    }

    /** The user's PK magic cards (MyCardListCallback). */
    fun getRbCardList(baseView: BaseView, requestCode: Int = 0) {
        // The map stays empty. This uses the rb card path, unlike getMyCardList.
        val params = HashMap<String, String>()
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/rb/card/list"),
            ParamSigner.addCommonParamsOptionalToken(params, true),
            MyCardListCallback(baseView, requestCode)
        )
    }

    /**
     * A new empty HashMap is built inline and passed to the signer, so only the common parameters
     * are sent.
     */
    fun moveGame(baseView: BaseView, requestCode: Int = 0) {
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/game/move"),
            ParamSigner.addCommonParamsOptionalToken(HashMap(), true),
            GameMoveCallback(baseView, requestCode)
        )
    }
}
