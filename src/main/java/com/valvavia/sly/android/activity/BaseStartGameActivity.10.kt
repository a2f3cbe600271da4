package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.geetest.onelogin.OneLoginHelper
import com.geetest.onelogin.listener.AbstractOneLoginListener
import com.google.gson.internal.LinkedTreeMap
import com.lxj.xpopup.util.XPopupUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RoomUserStatusBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.dialog.AddAccountPopup
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.FollowsPopupView
import com.valvavia.sly.android.dialog.StartRoomPopup
import com.valvavia.sly.android.dialog.room.RoomAvatarInfoPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.FloatBallRightView
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import app.http.callback.ApiRequests
import app.http.callback.GameApi
import listeners.ClickListener
import callback.CallbackHolder
import org.json.JSONException
import org.json.JSONObject

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver<Any?>, CallbackHolder.Callback {
    var pageIndex = 1
    var currentMike: MikeListBean.MikeBean? = null
    var sectionBean: SectionImageBean.SectionBean? = null
    var mySociety: MySocietyBean? = null
    var avatarInfo: RoomAvatarInfoBean? = null
    var connectDetail: ConnectDetail? = null
    var hookEnabled: Boolean? = null
    var currentRoomTitle: String? = null
    var joinNickname: String? = null
    var avatarPopupFlag = false

    lateinit var messageListener: PopupClickListener
    var startRoomPopup: StartRoomPopup? = null
    var fastInBottomPopup: FastInBottomPopup? = null
    var avatarInfoPopup: RoomAvatarInfoPopup? = null
    var videoPlayer: SlyVideoPlayer? = null

    var floatBallView: FloatBall? = null
    var floatBallRightView: FloatBallRightView? = null

    var roomId2: Long = 0

    var wxApi: IWXAPI? = null
    var isHostOnMic = false
    var isAnonymousMike = false

    companion object {
        const val REQUEST_SEAT_ACTION = 4101
        const val REQUEST_CODE_8210 = 8210
        const val REQUEST_CODE_4102 = 4102
        const val REQUEST_CODE_4103 = 4103
        const val REQUEST_CODE_4104 = 4104
        const val CODE_GAME_DURATION = 4113
        const val ERROR_LOADING_GAME = 4114
        const val CODE_4120 = 4120
    }

    inner class RoomState {
        var mode = 0
        var userId = 0L
        var name: String? = ""
        var avatar: String? = ""
    }

    fun sendWxAuthRequest() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        wxApi?.sendReq(req)
    }

    fun logSocietyNick(title: String?) {
        // Only logs while the PC side is connected.
        if (videoPlayer?.isPcConnected() == true) {
            CacheMemoryStaticUtils.put("tick_society_nick", title)
            videoPlayer?.useArchiveType
        }
    }

    fun navigateToBindPhone() {
        OneLoginHelper.with().dismissAuthActivity()
        // An empty room title picks the plain bind flow. Otherwise the title and nickname are
        // passed on.
        if (TextUtils.isEmpty(currentRoomTitle)) {
            BindPhoneActivity.start(this)
        } else {
            BindPhoneAfterThirdLoginActivity.start(this, currentRoomTitle, joinNickname)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun showPunishPopup(o1: Any?) {
        // Expects "template" and a "values" map. A missing or differently typed entry makes these
        // casts throw.
        val map = o1 as LinkedTreeMap<String, Any>
        val map1 = map["values"] as LinkedTreeMap<String, String>
        val s = map["template"]
        var template = s as String
        // A missing value is printed as the text "null" inside the colored span.
        val reason = "<font color='#F56F28'>${map1["reason"]}</font>"
        val punish = "<font color='#F56F28'>${map1["punish"]}</font>"
        val endTime = "<font color='#F56F28'>${map1["endTime"]}</font>"
        // The template holds the literal placeholders such as ${reason}. The backslash keeps
        // Kotlin from interpolating them, and every occurrence is replaced.
        template = template.replace("\${reason}", reason)
        template = template.replace("\${punish}", punish)
        template = template.replace("\${endTime}", endTime)

        CommonPopupV2(this, "温馨提示", template, "", getString(R.string.i_know), fromHtml = true).show()
    }

    fun handleRoomBack() {
        val bean = GameFloatBallManager.getInstance().getGameFloatBean()
        val backForward = CacheMemoryStaticUtils.get("open_room_first_back", false)
        // The room is re-entered only when the flag is set, this is a GameDetailActivity and ddRid
        // is non-empty. Otherwise the player handles back.
        if (backForward && this is GameDetailActivity
            && !TextUtils.isEmpty(bean?.onlineRoom?.ddRid)
        ) {
            enterRoomByType(this, "2", bean?.onlineRoom?.ddRid)
        } else {
            videoPlayer?.handleBackPressed()
        }
    }

    fun onRoomResponse(item: ResponseItem<com.google.gson.JsonObject>?, what: Int) {
        if (item?.isSuccess == true) {
            enterRoomByCode()
        }
    }

    fun goToLogin() {
        OneLoginHelper.with().dismissAuthActivity()
        LoginActivity.launch(this)
        unregisterWxBroadcast()
    }

    fun submitQuality(popup: FloatSetPopup, quality: Int, pro: Int, remark: String?) {
        // Nothing is submitted while connectDetail or its id is null.
        connectDetail?.id
            ?.let { ApiRequests.submitGameQuality(this, popup, it, quality, pro, remark) }
    }

    fun showAddAccountPopup() {
        val popup = AddAccountPopup(this)
        popup.setOnMyClickListener(AddAccountClickListener(popup, this))
        popup.showPopup()
    }

    fun startConnectGame(detail: ConnectDetail?) {
        LogUtils.iTag("StartGame", "startConnectGame connectDetail:${detail?.gameId}, ${detail?.gameLogo}\n ${floatBallRightView}")
        this.connectDetail = detail
        // In full screen the load tip is requested under code 4105 instead of running the normal
        // connecting sequence.
        if (videoPlayer?.isFullScreen() == true) {
            prepareReconnect()
            hideLoadingStatus()
            //全屏中
            detail?.gameId?.let { GameApi.getGameLoadTip(this, it, 4105) }
        } else {
            beginConnecting()
            finishConnecting()
        }

        floatBallRightView?.loadGameLogo(detail?.gameLogo)

        // Supplier 4 goes through startPgGame and every other supplier through startGame. With no
        // player the result counts as complete, so the fallback below is skipped.
        val connectComplete: Boolean = if (connectDetail?.supplier == 4) {
            videoPlayer?.startPgGame(connectDetail?.connectInfo, this) ?: true
        } else {
            videoPlayer?.startGame(connectDetail?.connectInfo, this) ?: true
        }
        // A false result switches the UI to the connecting state and drops the loading view.
        if (!connectComplete) {
            beginConnecting()
            hideLoadingStatus()
        }
    }

    fun onFollowClick() {
        if (avatarInfo?.blackRelation == 1) {
            showToast("已拉黑该用户，无法关注", Toast.LENGTH_SHORT)
            return
        }
        if (avatarInfo?.blackRelation == 2) {
            showToast("用户进行相关设置\n无法关注", Toast.LENGTH_SHORT)
            return
        }
        // Relation 2 or 3 opens the follow options popup instead of sending a follow request.
        if (avatarInfo?.relation == 2 || avatarInfo?.relation == 3) {
            val view = FollowsPopupView(this)
            view.setSpecial(avatarInfo?.type == 1)
            view.setMClickFastListener(FollowsClickListener(view, this))
            XPopup.Builder(applicationContext)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .shadowBgColor(-0x4D000000)
                .asCustom(view)
                .show()
            return
        }
        val currentMikeUserId = currentMike?.userId?.toString()
        // Request code 4119. A null mike user id is sent as null.
        ApiRequests.saveFollower(this, 4119, currentMikeUserId, 1)
    }

    fun requestOneKeyBind() {
        if (!OneLoginHelper.with().isPreGetTokenResultValidate) {
            start(-3)
        }

        OneLoginHelper.with()
            .requestToken(AppUtil.instance.buildBindPhoneTheme(this), object : AbstractOneLoginListener() {
                override fun onRequestTokenSecurityPhone(securityPhone: String?) {
                    LogUtils.i("oneKeyBindRequestToken -> onRequestTokenSecurityPhone：$securityPhone")
                }

                override fun onResult(jsonObject: JSONObject?) {
                    // This runs on every result, even when start(-3) was skipped above.
                    end(-3)
                    LogUtils.i("oneKeyBindRequestToken 1：$jsonObject")
                    try {
                        if (jsonObject != null && jsonObject.getInt("status") == 200) {
                            // shareLink decides the route: bind directly with request code 12301
                            // when it is empty, otherwise hand the token to handleActionResult.
                            if (TextUtils.isEmpty(shareLink)) {
                                ApiRequests.bindCellphone(
                                    this@BaseStartGameActivity,
                                    jsonObject.getString("process_id"),
                                    jsonObject.getString("token"),
                                    jsonObject.getString("authcode"),
                                    12301
                                )
                            } else {
                                handleActionResult(
                                    this@BaseStartGameActivity,
                                    jsonObject.getString("process_id"),
                                    jsonObject.getString("token"),
                                    jsonObject.getString("authcode")
                                )
                            }
                        } else {
                            // -20301 and -20302 only close the auth page. -20303 falls back to the
                            // manual bind screen. Any other failure refreshes room data.
                            if (TextUtils.equals(jsonObject?.getString("errorCode"), "-20301") || TextUtils.equals(jsonObject?.getString("errorCode"), "-20302")) {
                                OneLoginHelper.with().dismissAuthActivity() // 关闭授权页
                                return
                            } else if (TextUtils.equals(jsonObject?.getString("errorCode"), "-20303")) {
                                OneLoginHelper.with().dismissAuthActivity()
                                if (TextUtils.isEmpty(shareLink)) {
                                    BindPhoneActivity.start(this@BaseStartGameActivity)
                                } else {
                                    BindPhoneAfterThirdLoginActivity.start(this@BaseStartGameActivity, shareLink, shareUrlAlt)
                                }
                                return
                            }
                            refreshRoomData(this@BaseStartGameActivity)
                        }
                    } catch (e: JSONException) {
                        refreshRoomData(this@BaseStartGameActivity)
                    }
                }
            })
    }

    fun showAvatarInfoPopup(bean: RoomAvatarInfoBean?, bean1: RoomUserStatusBean?) {
        // Mutates the shared currentMike so the popup shows the latest display name.
        currentMike?.nickname = bean?.userProfile?.displayName
        // The previous popup is dismissed before it is replaced, so at most one is referenced.
        avatarInfoPopup?.dismiss()
        avatarInfoPopup = RoomAvatarInfoPopup(this, isAnonymousMike, currentMike, hookEnabled, avatarPopupFlag, isHostOnMic, videoPlayer?.isFullScreen() == true, bean, avatarInfo?.blackRelation == 1, true).apply {
            roomManager = isMikeMode()
            currentUserIsHost = isRoomOwner(bean?.userProfile?.id)
            currentUserStatus = bean1
            roomPk = (getGameRoom()?.room?.mode == 8)
            roomRace = (getGameRoom()?.room?.type == 2)
            // 当前用户是裁判
            roomRaceJudge = isRoomRace() && AppUtil.instance.getCurrentUser()?.uid == getMikeListBean()?.mikeList?.getOrNull(1)?.userId
            // 点击用户是裁判
            currentUserIsJudge = isRoomRace() && currentMike?.userId == getMikeListBean()?.mikeList?.getOrNull(1)?.userId
            mRoomDDID = getSessionId()
            // Bitwise OR rather than a sum: mode 8 with type 2 gives 10, but mode 2 with type 2
            // gives 2.
            mLoc = (getGameRoom()?.room?.mode ?: 0) or (getGameRoom()?.room?.type ?: 0)
        }.also {
            it.setOnMyClickListener(messageListener)
            it.actionOnMyClickListener = object : ClickListener {
                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // 防重复点击
                    if (currentTimeMillis - lastClickTime >= 500) {
                        lastClickTime = currentTimeMillis
                        when (v?.id) {
                            com.synenix.cloudgame.R.id.room_avatar_action -> {
                                onRoomAvatarAction(this@BaseStartGameActivity)
                            }

                            com.synenix.cloudgame.R.id.room_avatar_chat -> {
                                onRoomEvent(this@BaseStartGameActivity)
                            }

                            R.id.room_avatar_index, com.synenix.cloudgame.R.id.avatar -> {
                                onRoomSeatChanged(this@BaseStartGameActivity)
                            }
                        }
                    }
                }
            }
        }

        if (videoPlayer?.isFullScreen() == true) {
            // Half of what is left after SizeUtils.dp2px(360f) is taken from XPopupUtils.getAppWidth(this), less SizeUtils.dp2px(20f).
            // If those return 2400, 1080 and 60, the offset is (2400 - 1080) / 2 - 60 = 600.
            var popupMarginRight = (XPopupUtils.getAppWidth(this) - SizeUtils.dp2px(360.0f)) / 2
            popupMarginRight -= SizeUtils.dp2px(20.0f)
            XPopup.Builder(this)
                .hasShadowBg(false)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .maxWidth(XPopupUtils.getAppWidth(this))
                .offsetX(popupMarginRight)
                .asCustom(avatarInfoPopup)
                .show()
        } else {
            XPopup.Builder(this)
                .hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(avatarInfoPopup)
                .show()
        }
    }
}
