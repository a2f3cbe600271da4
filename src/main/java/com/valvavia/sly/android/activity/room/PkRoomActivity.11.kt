package com.valvavia.sly.android.activity.room

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.bean.LiveEndCountBean
import com.valvavia.sly.android.bean.room.RoomPkUserInfo
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.tencent.qgame.animplayer.AnimView

open class PkRoomActivity : BaseRoomActivity(), SlyVideoPlayer.VideoModeListener {

    @JvmField
    var pkId: String? = null

    @JvmField
    var pkActive: Boolean = false

    @JvmField
    var hasPkEnded: Boolean = false

    @JvmField
    var pkUserInfo: RoomPkUserInfo? = null

    /**
     * Rebuilds the PK action views for a battle status. An unknown status is only logged, and
     * refreshActionState still runs for every status.
     */
    fun setupActionWithStatus(battleStatus: Int?, inviterUid: Long?) {
        Log.i(logTag, "setupActionWithStatus status=$battleStatus")
        val ownInRoom = roomOwnerId() == currentUserId()
        when (battleStatus) {
            null, 11 -> { // normal
                setPkStatusView(true)
                // Cleared so that keys left from an earlier status do not leak into this flag.
                val bundle = args
                bundle.clear()
                bundle.putLong(
                        "actionStatus", PkFightStatus.PK_SEARCH.value or PkFightStatus.PK_CREATE.value
                )
                setupPkActionContainer(ownInRoom, bundle)
                setupPkHint1(!ownInRoom, PkFightStatus.PK_HANGING_UP.value)
                setPkAnimVisible(ownInRoom)
                setPkInfoVisible(!ownInRoom)
            }

            12 -> { // prepared
                sendMessages(1, 2)
                setPkStatusView(!isPkStarted())
                val imEmpty = isPkUserEmpty(pkUserInfo)
                val bundle = args
                bundle.clear()
                bundle.putLong(
                        "actionStatus",
                        when {
                            // The room owner gets research instead of search once the PK user info
                            // is empty, always combined with the prepare bit.
                            ownInRoom -> {
                                (if (imEmpty) {
                                    PkFightStatus.PK_RESEARCH
                                } else {
                                    PkFightStatus.PK_SEARCH
                                }).value or PkFightStatus.PK_PREPARE.value
                            }
                            !imEmpty -> {
                                PkFightStatus.PK_I_WANT.value
                            }
                            else -> {
                                // No bits are set, so the container is shown with no action views
                                // in it.
                                0x0
                            }
                        }
                )
                setupPkActionContainer(true, bundle)
                setupPkHint1(
                        ownInRoom || imEmpty, PkFightStatus.PK_PREPARE.value
                )
                setPkAnimVisible(false)
                setPkInfoVisible(false)
                setPkProgress(null, null)
                slyVideoPlayer?.run {
                    hideAll()
                    videoPlayer?.player?.reset()
                }
            }

            13 -> { // 邀请中
                setPkStatusView(true)
                setSettlementVisible(false)
                val imEmpty = isPkUserEmpty(pkUserInfo)
                val bundle = args
                bundle.clear()
                bundle.putLong(
                        "actionStatus", when {
                    ownInRoom -> PkFightStatus.PK_PREPARE_CANCEL.value
                    !imEmpty -> PkFightStatus.PK_I_WANT.value
                    else -> 0x0
                }
                )
                setupPkActionContainer(true, bundle)
                setupPkHint1(
                        !ownInRoom && imEmpty, PkFightStatus.PK_PREPARING.value
                )
                setPkAnimVisible(false)
                setPkInfoVisible(false)
                slyVideoPlayer?.run {
                    hideAll()
                    videoPlayer?.player?.reset()
                }
            }

            14 -> { // 倒计时中
                setPkCountdownState(true)
                setPkStatusView(true)
                setPkBundleState(false)
                setPkAnimation(false)
                setPkAnimVisible(false)
                setPkInfoVisible(false)
                setPkControlsState(true, true)
                setSettlementVisible(false)
                sendMessages(1, 2, 4)
            }

            15 -> { // 战斗中
                sendMessages(1)
                val danmuView = findViewById<AnimView?>(R.id.pk_game_start_anim)
                // The status view stays visible only while the start animation's tag is exactly
                // true. A missing or non-Boolean tag counts as not playing.
                var plays = danmuView?.tag
                if (plays !is Boolean || !plays) {
                    setPkStatusView(false)
                }
                setSettlementVisible(false)
                postDelayedMessage(2)
                postDelayedMessage(10, 200)
                // Unlocks the orientation so the view can rotate during battle.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }

            16 -> { // 结算中
                val bundle = args
                bundle.clear()
                bundle.putLong(
                        "actionStatus", PkFightStatus.PK_SETTLEMENT.value
                )
                setupPkActionContainer(false, bundle)
                setPkStatusView(false)
                setSettlementVisible(true)
                sendMessages(1, 2)
                postDelayedMessage(8, 100)
            }

            else -> {
                Log.e(logTag, "setupActionWithStatus unknown status=$battleStatus")
            }
        }
        refreshActionState()
    }

    fun onGameStatusResponse(data: ResponseItem<GameStatusBean?>?, retry: Int) {
        if (data?.isSuccess == true) {
            postDelayedMessage(9, 100)
        }
    }

    override fun toggleMicrophone(toggle: Boolean) {
        LogUtils.i(logTag + " -> toggleMicrophone: $toggle")
        onMikeStateChanged(toggle)
    }

    /**
     * Filled lazily from the user info. If that is still null, pkId stays null and the next call
     * tries again.
     */
    fun getPkId(): String? {
        if (pkId == null) {
            pkId = pkUserInfo?.rbSerial
        }
        return pkId
    }

    fun onLiveEndCount(data: ResponseItem<LiveEndCountBean?>?) {
        GameFloatBallManager.instance.hideFloatBall(destroy = true)
        // Only the room owner with a non-null payload is sent to the live end screen. Background
        // services are released for everyone.
        if (currentUserId() == roomOwnerId() && data != null) {
            data.data?.let {
                com.blankj.utilcode.util.CacheMemoryStaticUtils.put("isOpenLiveEndCount", true)
                RoomLiveEndActivity.start(this, it)
            }
        }
        releaseBackgroundServices()
    }

    fun setupPkActionContainer(show: Boolean, bundle: Bundle?) {
        val container = findViewById<LinearLayoutCompat?>(R.id.pk_action_container)
        container?.visibility = if (show) View.VISIBLE else View.GONE
        clearPkActionViews()
        // Bundle.getLong returns 0 for a missing key, so this fallback (PK_SEARCH or PK_CREATE)
        // applies only when the bundle itself is null.
        val flag = bundle?.getLong("actionStatus")
            ?: (PkFightStatus.PK_SEARCH.value or PkFightStatus.PK_PREPARE.value)
        Log.i(logTag, "setupPkActionContainer $show, $bundle。 0x${
            java.lang.Long.toHexString(flag)
        }")
        // The checks below only ever make views visible, never hide them. Views that share an id
        // are overwritten by the later check: RESEARCH wins over SEARCH, CREATE over PREPARE, and
        // CREATE_QUEUE sets the same image as CANCEL on the cancel view.
        if (PkFightStatus.PK_SEARCH.contain(flag)) {
            findViewById<ImageView?>(R.id.pk_prepare_search)?.run {
                setImageResource(R.drawable.ic_pk_search)
                visibility = View.VISIBLE
            }
        }
        if (PkFightStatus.PK_RESEARCH.contain(flag)) {
            findViewById<ImageView?>(R.id.pk_prepare_search)?.run {
                setImageResource(R.drawable.ic_pk_research)
                visibility = View.VISIBLE
            }
        }
        if (PkFightStatus.PK_PREPARE.contain(flag)) {
            findViewById<ImageView?>(R.id.pk_prepare)?.run {
                setImageResource(R.drawable.ic_pk_prepare)
                visibility = View.VISIBLE
            }
        }
        if (PkFightStatus.PK_CREATE.contain(flag)) {
            findViewById<ImageView?>(R.id.pk_prepare)?.run {
                setImageResource(R.drawable.ic_pk_create)
                visibility = View.VISIBLE
            }
        }

        if (PkFightStatus.PK_PREPARE_CANCEL.contain(flag)) {
            findViewById<ImageView?>(R.id.pk_prepare_cancel)?.run {
                setImageResource(R.drawable.ic_pk_prepare_cancel)
                visibility = View.VISIBLE
            }
        }

        if (PkFightStatus.PK_CANCEL.contain(flag)) {
            findViewById<ImageView?>(R.id.pk_prepare_cancel)?.run {
                setImageResource(R.drawable.ic_pk_prepare_cancel2)
                visibility = View.VISIBLE
            }
        }
        if (PkFightStatus.PK_I_WANT.contain(flag)) {
            findViewById<ImageView?>(R.id.pk_prepare_want_pk)?.run {
                visibility = View.VISIBLE
            }
        }
        if (PkFightStatus.PK_CREATE_QUEUE.contain(flag)) {
            findViewById<ImageView?>(R.id.pk_prepare_cancel)?.run {
                setImageResource(R.drawable.ic_pk_prepare_cancel2)
                visibility = View.VISIBLE
            }
        }

        // For status 16 this makes refreshActionState run twice, here and at the end of
        // setupActionWithStatus.
        if (PkFightStatus.PK_SETTLEMENT.contain(flag))
            refreshActionState()
    }

    // Leaves the settlement state; on retry 3 or 4 before the PK has ended the room is exited.
    fun onPkFinishResponse(data: ResponseItem<JsonObject?>?, retry: Int) {
        setSettlementVisible(false)
        // The fullscreen toggle is clicked only when no PK is active.
        if (!pkActive)
            slyVideoPlayer?.mFullscreenImg?.callOnClick()
        postDelayedMessage(9, 100)

        // The room is exited only for a non-null response on retry 3 or 4 while hasPkEnded is
        // false. Settlement is hidden and message 9 posted in every case.
        if (data == null || (retry != 3 && retry != 4) || hasPkEnded) {
            return
        }
        exitPkRoom()
    }

    fun onPkOperateResponse(data: ResponseItem<JsonObject?>?, retry: Int) {
        if (data?.isSuccess == true) {
            postDelayedMessage(9, 100)
        }
    }
}
