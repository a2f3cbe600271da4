package com.valvavia.sly.android.activity.room

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.RoomOnlineInfo
import com.valvavia.sly.android.bean.room.RoomPkSettlementBean
import com.valvavia.sly.android.bean.room.RoomPkUserInfo
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfile3
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.dialog.room.RoomPkPersonalSettlementPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.ConnectInfo
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.ViewUtils
import com.valvavia.sly.android.view.MyDanmakuView
import com.valvavia.sly.android.view.SlyVideoPlayer
import kotlin.math.roundToInt
import listeners.OnUserQueryListener

class PkRoomActivity : BaseRoomActivity(), SlyVideoPlayer.VideoModeListener {

    /**
     * Setting the same value does nothing; message 3 is posted only on a real change.
     */
    var pkActive = false//pk是否处于进行中
        set(value) {
            if (field != value) {
                field = value
                postDelayedMessage(3)
            }
        }
    /**
     * TextUtils.equals treats two nulls as equal, so going from null to null posts no message 6.
     */
    var pkId: String? = null //pk ID
        set(value) {
            if (!TextUtils.equals(value, field)) {
                postDelayedMessage(6)
            }
            // The field is written on every assignment, even when no message was posted.
            field = value
        }
    var pkUserInfo: RoomPkUserInfo? = null//pk的房间基本信息
    private var pkUsers: Map<Long, UserProfile3> = mapOf()
    /**
     * Unlike pkActive, every assignment saves the value to "pk_oper_state" and redraws the PK
     * views, even when it is unchanged.
     */
    var pkOperState = true //PK 操作区状态
        set(value) {
            field = value//PK操作区状态改变
            CacheMemoryStaticUtils.put("pk_oper_state", value)
            updatePkViews()
            refreshPkView()
        }

    var settlementPopup: RoomPkPersonalSettlementPopup? = null//结算布局
    var settlement: RoomPkSettlementBean? = null

    override fun onVideoModeChanged(mode: Int, isBig: Boolean) {//视频窗口改变
        getVideoPlayer()?.setDmVisibility(View.GONE)
        // Height is 0.2611111 of the shorter screen side, rounded: a 1080 px side gives 282 px.
        when (mode) {
            SlyVideoPlayer.enterModeCode -> {
                val dmOpened = CacheMemoryStaticUtils.get("open_dm", true)
                findViewById<MyDanmakuView>(R.id.danmu_area)?.let {
                    ViewUtils.setViewHeight(
                        it,
                        (ViewUtils.getMinScreenSide() * 0.2611111F).roundToInt()
                    )
                    it.visibility = if (dmOpened) View.VISIBLE else View.GONE
                    if (dmOpened) {
                        it.show()
                    }
                }

            }

            SlyVideoPlayer.exitModeCode -> {
                findViewById<MyDanmakuView>(R.id.danmu_area)?.visibility = View.GONE
            }
        }
        getVideoPlayer()?.showVideoPlayView()
    }

    override fun startGameOrPlayVideo(model: RoomOnlineInfo?, isShow: Boolean) {
        Log.i(
            logTag,
            "startGameOrPlayVideo: ${if (model != null) ConvertUtils.dumpFields(model) else null}"
        )

        setRoomOnlineInfo(model)

        // Playback starts only while the host is in a PK game; otherwise only the online info is
        // stored.
        if (isRoomPkGaming(getHostUserId())) {
            val connect = ConnectInfo()
            connect.token = model?.token
            connect.serial = model?.serial
            connect.viewType = "rtmp"
            connect.rts = 0
            getVideoPlayer()?.startPlay(connect, this)
        }
    }

    override fun processExtraData(extra: Bundle?) {
        setPendingData(null)
        super.processExtraData(extra)
        val iArgs: Bundle? = intent?.getBundleExtra("args")
        // Stays false when there are no "args", so a missing bundle is treated as the same room.
        var albumChanged = false
        if (iArgs != null) {
            val roomDDID: String? = iArgs.getString("login_room_ddid")
            val launchMode: Int = iArgs.getInt("launch_mode", 0)

            // The room is reloaded when the target room or launch mode differs from the current one
            albumChanged = !(TextUtils.equals(getRoomDDID(), roomDDID)
                    && getLaunchMode() == launchMode)
            setRoomDDID(roomDDID)
            setRoomId(roomDDID)
            setLaunchMode(launchMode)
            val obj: String? = iArgs.getString("login_info")
            if (obj != null) {
                Log.i(
                    logTag, "processExtraData "
                            + albumChanged
                            + ", mRoomDDID=" + getRoomDDID()
                            + ", mLaunchMode=" + getLaunchMode()
                            + ", mRoomLogin=" + obj
                )
                setRoomLogin(JsonParser.parseString(obj) as? JsonObject)
            } else {
                setRoomLogin(null)
            }
        }
        if (albumChanged) {
            Log.i(logTag, "processExtraData mRoomId=" + getRoomDDID() + " " + lifecycle.currentState)
            setRoomChanged(true)
            getChatAdapter().setList(null)
            // The room is refreshed here only if the activity has at least started.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                refreshPkRoom()
            }
        } else {
            if (!isRoomConnected()) {
                sendMessages(4)
                showSettlement(false)//结算弹窗关闭
                getChatAdapter().setList(null)
                refreshPkRoom()
            }
            closeDialog2()
        }
    }

    fun exitPkRoom() {
        val onlineId = pkUserInfo?.onlineId
        val sourceId = pkUserInfo?.rbSerial
        Log.i(
            logTag,
            "exitPkRoom mUserIdHost=" + getHostUserId() + ", onlineId=" + onlineId
                    + ",   " + sourceId
        )
        // Without an online id no exit request is sent.
        if (onlineId != null) {
            ApiRequests.exitLiveRoom(this, onlineId, sourceId)
        }
    }

    //pk用户数据获取
    fun getOrLoadUser(userid: Long?): UserProfile3? {
        // Returns the cached profile or null. On a miss with a positive id, the profile is loaded
        // in the background and passed to applyUsers, so a later call can find it.
        val user = pkUsers[userid]
        if ((userid ?: 0L) > 0 && user == null) {
            UserRepository.profileDao().queryUsers(listOf("$userid"), object : OnUserQueryListener {
                override fun onUsersQueried(users: MutableList<UserProfile3>) {
                    users.forEach {
                        it.displayName = RemarkDatabase.getInstance()
                            ?.remarkFor(it.userid, it.displayName)
                    }
                    applyUsers(users)
                }
            })
        }
        return user
    }

    fun onSettlementResponse(response: ResponseItem<RoomPkSettlementBean>?, reqType: Int) {
        settlement = response?.data
        playPkAudio()
        showSettlement(true, response?.data)
    }

    /**
     * Returns only profiles already cached. Missing positive ids are queried together in one
     * request, ids of zero or less are dropped, and a null set gives an empty list.
     */
    fun loadUsers(userIds: Set<Long>?): List<UserProfile3> {
        val entities = mutableListOf<UserProfile3>()
        val userids = mutableListOf<String>()
        userIds?.forEach { userid ->
            val user = getPkUsers().get(userid)
            if (user == null) {
                if (userid > 0) {
                    userids.add("$userid")
                }
            } else {
                entities.add(user)
            }
        }
        if (userids.isNotEmpty()) {
            UserRepository.profileDao().queryUsers(userids, object : OnUserQueryListener {
                override fun onUsersQueried(users: MutableList<UserProfile3>) {
                    applyUsers(users)
                }
            })
        }
        return entities
    }

    @Synchronized
    fun updatePkSettlementCountDown(repeat: Boolean) {
        // With repeat set, only the next tick is scheduled and the count is left alone.
        if (repeat) {
            postDelayedMessage(4, 1000)
        } else {
            val replay = findViewById<View>(R.id.pk_settlement_replay) as TextView?
            if (replay != null) {
                // The view's tag holds the seconds left. Tag 3 shows "2S" and schedules another
                // tick. Reaching 0 closes the settlement and posts message 9. A missing tag
                // becomes -1 and stops the countdown.
                var duration = replay.tag as? Int ?: 0
                duration--
                if (duration >= 0) {
                    replay.text = "${duration}S"
                    replay.tag = duration
                    if (duration > 0) {
                        postDelayedMessage(4, 1000)
                    } else {
                        showSettlement(false)
                        setPkStatusView(true)
                        postDelayedMessage(9, 500)
                        settlementPopup?.dismiss()
                    }
                }
            }
        }
    }

    fun isCurrentUserRed(): Boolean {
        // False when there is no PK info or no red list.
        return pkUserInfo?.redUsers?.any { it.userId == getHostUserId() } ?: false
    }
}
