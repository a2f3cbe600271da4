package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.http.callback.ApiRequests
import callback.CallbackHolder
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.geetest.onelogin.OneLoginHelper
import com.lxj.xpopup.core.BasePopupView
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.society.RowX
import com.valvavia.sly.android.bean.society.SocietyArchiveList
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.CouponExpireNoticePopup
import com.valvavia.sly.android.dialog.CouponNoticePopup
import com.valvavia.sly.android.dialog.FastInBottomPopup
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.GamePopup
import com.valvavia.sly.android.dialog.GameRoomInfoPopupV2
import com.valvavia.sly.android.dialog.RecommendMoreKeyPopup
import com.valvavia.sly.android.dialog.room.RoomAvatarInfoPopup
import com.valvavia.sly.android.dialog.room.RoomControlSwitchPopup
import com.valvavia.sly.android.dialog.room.RoomListPopup
import com.valvavia.sly.android.dialog.room.RoomUserItem
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.AgoraManagerV2
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.FloatBallRightView
import com.valvavia.sly.android.view.GameRemainingTimeView
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.youth.banner.Banner
import io.agora.rtc.IRtcEngineEventHandler
import listeners.ClickListener

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver, CallbackHolder.Callback {
    companion object {
        const val ERROR_ARCHIVE_LIST = 8225
        const val ERROR_LOADING_GAME = 4114
        const val ERROR_AUDIO_MUTE = 4115
        const val ERROR_ROOM_STATUS = 4117
    }

    inner class InfoRecord {
        var index: Int = 0
        var id: Long = 0L
        var name: String? = ""
        var extra: String? = ""
    }

    var gameRoomInfoPopup: GameRoomInfoPopupV2? = null
    var currentPopup: BasePopupView? = null
    var roomListPopup: RoomListPopup? = null
    //房间人员弹窗
    var avatarInfoPopup: RoomAvatarInfoPopup? = null
    var floatBallView: FloatBall? = null
    var floatSetPopup: FloatSetPopup? = null
    var floatBallRightView: FloatBallRightView? = null
    var couponNoticePopup: CouponNoticePopup? = null
    var couponExpireNoticePopup: CouponExpireNoticePopup? = null
    var recommendMoreKeyPopup: RecommendMoreKeyPopup? = null
    var sectionBean: SectionImageBean.SectionBean? = null
    var roomControlSwitchPopup: RoomControlSwitchPopup? = null
    var fastInBottomPopup :FastInBottomPopup?=null
    var currentRoomTitle: String? = null
    var joinNickname: String? = null

    var currentShareNo: String? = null
    var bottomView: GameRemainingTimeView? = null

    var videoPlayer: SlyVideoPlayer? = null
    var isInRoom: Boolean = false
    var statusFlag: Boolean = false

    var mikeList: MikeListBean? = null

    var isHostOnMic: Boolean = false
    var enteringRoom: Boolean = false
    var pageIndex: Int = 1

    val handler: Handler = Handler(Looper.getMainLooper())

    var chatRoomStatusObserver: Observer<ChatRoomStatusChangeData> = Observer { }

    fun showBlacklistDialog(userId: String) {
        currentPopup = GamePopup(
            this, "移入黑名单",
            if (!isInRoom) "确定要将该用户移入黑名单吗？" else "移入黑名单后，该玩家将无法进入房间确定要移入黑名单吗？",
            "取消", "确定"
        ).apply {
            onMyClickListener = object : ClickListener {
                override fun onClick(v: View?) {
                    // Only the ok_tv click sends the blacklist request. Any other click just falls
                    // through.
                    if (v?.id == R.id.ok_tv) {
                        ApiRequests.moveToBlacklist(
                            this@BaseStartGameActivity,
                            userId
                        )
                    }
                }
            }
        }
        XPopup.Builder(this)
            .asCustom(currentPopup)
            .show()
    }

    fun hideLoadingStatus() {
        // This returns early when the view is already hidden, so stop() runs only on a
        // visible-to-hidden change. The cast assumes lg_status_img holds an AnimationDrawable.
        if (findViewById<LinearLayout>(R.id.loading_game_status).visibility == View.GONE) {
            return
        }
        findViewById<LinearLayout>(R.id.loading_game_status).visibility = View.GONE
        val imgDrawable = findViewById<ImageView>(R.id.lg_status_img).drawable
        (imgDrawable as AnimationDrawable).stop()
    }

    fun updateArchiveList(item: ResponseItem<SocietyArchiveList>?) {
        // A null item, null data or zero rows all take the else branch.
        if ((item?.data?.rows?.size ?: 0) > 0) {
            val archiveList = item?.data?.rows?.toMutableList()
            // A blank RowX is inserted at position 0, so 3 rows become a 4-entry list.
            archiveList?.add(0, RowX())
            floatSetPopup?.myGameShareArchiveList = archiveList
            videoPlayer?.useArchiveType
        } else {
            // With no archives, the share number is cleared and the archive is reloaded with an
            // empty share number.
            currentShareNo = ""
            floatSetPopup?.updateArchiveHeader(null)
            floatSetPopup?.spinnerVisibility = View.GONE
            videoPlayer?.loadArchive(shareNo = currentShareNo ?: "")
        }
    }

    override fun error(e: Throwable?, cmdCode: Int) {
        LogUtils.i("BaseStartGameActivity -> error：" + e?.message)
        // A cmdCode of -1 is only logged. It never reaches super.error.
        if (cmdCode == -1) {
            return
        }
        when (cmdCode) {
            -8 -> {
                // Error -8 is split by errorCode. 130201 asks for the room password, 130202
                // reports a wrong password, and 130203 or 130204 offer to switch rooms.
                if (e is ApiException && e.errorCode == 130201) {
                    showRoomPasswordPopup()
                } else if (e is ApiException && e.errorCode == 130202) {
                    showToast("房间密码错误")
                } else if (e is ApiException && e.errorCode == 130203 ||
                    e is ApiException && e.errorCode == 130204
                ) {
                    val msgPopup = CommonPopupV2(
                        this@BaseStartGameActivity, "切换房间",
                        (e as ApiException).message, "取消", "确定"
                    ).apply {
                        setOnPopupClickListener(object : ClickListener {
                            override fun onClick(v: View?) {
                                if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
                                    ApiRequests.switchRoom(this@BaseStartGameActivity, true)
                                }
                            }
                        })
                    }
                    // Back and outside taps are disabled, so the popup closes only through its
                    // buttons. Only btn_ok calls switchRoom.
                    XPopup.Builder(this@BaseStartGameActivity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(msgPopup).show()
                } else {
                    showToast(e?.message)
                }
            }

            4098 -> {
                // Pending 12290 messages on the main-thread handler are removed before the game
                // restarts.
                handler.removeMessages(12290)
                restartGame()
            }

            // Empty branches swallow the error entirely. No toast is shown and super.error is not
            // called.
            ERROR_AUDIO_MUTE, 4129 -> {

            }

            4139 -> {
                videoPlayer?.loadArchive(shareNo = currentShareNo ?: "")
            }

            4152 -> {
                floatSetPopup?.loadVbList(videoPlayer?.gameConfigInfoForPcRTC)
                if (e is ApiException) {
                    ToastUtils.showWarning(e.message)
                } else {
                    super.error(e, cmdCode)
                }
            }

            4163 -> {

            }

            8232 -> {
                restartGame()
            }

            // Only errorCode 130007 here, or 130006 for 4102, opens the member popup. Any other
            // error goes to super.error.
            4101 -> {
                if (e is ApiException && e.errorCode == 130007) {
                    showMemberPopup(e.message)
                    return
                }
                super.error(e, cmdCode)
            }

            4102 -> {
                if (e is ApiException && e.errorCode == 130006) {
                    showMemberPopup(e.message)
                    return
                }
                super.error(e, cmdCode)
            }

            4135 -> {
                if (this is GameDetailActivity) {
                    findViewById<Banner>(R.id.riv_market_ad).visibility = View.GONE
                }
            }

            4136 -> {

            }

            12300, 12301 -> {
                showToast(e?.message)
                OneLoginHelper.with().dismissAuthActivity()
                // only 12300 leads on to phone binding
                if (cmdCode == 12300) {
                    BindPhoneAfterThirdLoginActivity.start(
                        this,
                        currentRoomTitle,
                        joinNickname
                    )
                }
            }

            4147, 4148 -> {
                val isFromFloat = CacheMemoryStaticUtils.get(
                    "is_from_float",
                    false
                )
                startGame(isFromFloat as Boolean)
            }

            4149 -> {
                finish()
            }

            4150 -> {
                videoPlayer?.resetState()
                if (e is ApiException) {
                    ToastUtils.showWarning(e.message)
                } else {
                    super.error(e, cmdCode)
                }
            }

            // 130601 shows the hang-up time popup and 130600 the member popup. Other errors fall
            // through to super.error.
            8224 -> {
                if (e is ApiException && e.errorCode == 130601) {
                    showHangUpTimePopup()
                    return
                } else if (e is ApiException && e.errorCode == 130600) {
                    showMemberPopup(e.message)
                    return
                }
                super.error(e, cmdCode)
            }

            ERROR_ARCHIVE_LIST, 8226, 8227 -> {

            }

            else -> {
                if (e is ApiException && e.errorCode == 130447) {
                    GameManager.getInstance().launchGame(GameFloatBallManager.getInstance().getCurrentGame())
                    return
                } else if (e is ApiException && e.errorCode == 20101) {
                    // A 20101 error without data, or a 20107 error without a message, returns
                    // silently rather than falling through to super.error.
                    val data = e.data ?: return
                    handleErrorData(data)
                    return
                } else if (e is ApiException && e.errorCode == 20107) {
                    val data = e.message ?: return
                    showErrorMessage(data)
                    return
                } else if (e is ApiException && e.errorCode == 20108) {
                    handleLimitError()
                    return
                }
                // Only errors not matched by an errorCode above reach the default handling.
                super.error(e, cmdCode)
            }
        }
    }

    fun updateRoomListPopup() {
        roomListPopup?.apply {
            getGameRoom()?.room?.let {
                mRoomHostId = it.userId
            }
            getMikeListBean()?.let {
                mikeQueueEnable = it.isOpenMike == 1
            }
            // This throws if there is no current user, so the popup may only be updated while a
            // user is logged in.
            guestOnMike = isUserOnMike(AppUtil.getCurrentUser()!!.uid)
            getMikeListBean()?.let {
                mikeEmpty = it.mikeStatus == 1
            }
            roomManager = isMikeMode()

            // Room mode 8 marks a PK room and room type 2 a race room.
            roomPk = getGameRoom()?.room?.mode == 8
            roomRace = getGameRoom()?.room?.type == 2
        }
    }


    fun parseAudioVolume(info: IRtcEngineEventHandler.AudioVolumeInfo) {
        // Volumes of 20 or less are ignored. Uid 0 is mapped to the current user's uid, or 0L with
        // no user, and only when vad is 1. Negative uids are logged and dropped.
        if (info.volume > 20) {
            // uid 0 is the local user
            val uid = if (info.uid == 0) {
                if (info.vad != 1) {
                    return
                }
                AppUtil.getCurrentUser()?.uid ?: 0L
            } else if (info.uid > 0) {
                info.uid.toLong()
            } else {
                LogUtils.i("BaseStartGameActivity -> parseAudioVolumeAnimationRoom, uid:${info.uid}")
                return
            }
            // The popup is notified only while it is showing.
            if (this is BaseRoomActivity) this.onUserSpeaking(info, uid)
            gameRoomInfoPopup?.let {
                if (it.isShow) {
                    gameRoomInfoPopup?.onAudioVolumeInfo(info, uid)
                }
            }
        }
    }


    fun showRoomControlSwitch(pair: Pair<Long, String>, type: String) {
        val userList = ArrayList<RoomUserItem>()
        mikeList?.mikeList?.forEach {
            // Only entries whose type parses to a number above 0 are listed. A missing or
            // non-numeric type counts as 0 and is skipped.
            val typeInt = it.type?.toIntOrNull() ?: 0
            if (typeInt > 0) {
                val remark =
                    RemarkDatabase.getInstance()?.getRemarkName(it.userId, it.nickname)
                userList.add(
                    RoomUserItem(
                        it.userId, remark, it.avatar,
                        it.type?.toIntOrNull() ?: -1,
                        when {
                            // The last argument is 1 in mode 4. Otherwise it is 2 when more than
                            // one person is in the game and 1 when there is one or none.
                            getGameRoom()?.room?.mode == 4 -> 1
                            getGamePeopleCount() > 1 -> 2
                            else -> 1
                        }
                    )
                )
            }
        }

        // The previous popup is dismissed before the field is replaced, so an older instance is
        // not left showing with no reference to it.
        roomControlSwitchPopup?.dismiss()
        roomControlSwitchPopup = RoomControlSwitchPopup(this, 1, userList).apply {
            this.target = pair
            mClickFastListener = getEventHandler()
            // The "1" result needs both type "1" and room mode 2. Otherwise mode 4 always gives
            // "0", type "3" gives "3", and anything else gives "2". For example, type "1" in mode
            // 3 gives "2".
            controlType =
                if (TextUtils.equals(type, "1") && getGameRoom()?.room?.mode == 2) {
                    "1"
                } else {
                    if (getGameRoom()?.room?.mode == 4) "0" else if (TextUtils.equals(
                            type,
                            "3"
                        )
                    ) "3" else "2"
                }
        }
        roomControlSwitchPopup?.showPopup()
    }

    open fun setAudioMute(mute: Boolean, isFromFloat: Boolean, bMainPage: Boolean) {
        // The mute argument is used as an "enabled" flag: true turns Agora audio on and clears
        // needMute on the player, and false does the opposite.
        videoPlayer?.needMute = !mute
        AgoraManagerV2.getInstance().setAudioEnabled(mute)
        // runOnUiThread runs at once when already on the UI thread and posts otherwise.
        runOnUiThread { setAudioStatus(this, mute) }
        // Without braces, the else pairs with the inner if. The setting is saved only when
        // bMainPage is true, and isFromFloat only picks which key is written.
        if (bMainPage)
            if (isFromFloat) {
                CacheMemoryStaticUtils.put(
                    "open_audio",
                    mute
                )
            } else {
                CacheMemoryStaticUtils.put(
                    "open_audio_tenant",
                    mute
                )
            }
    }
}
