package com.valvavia.sly.android.activity.room

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.RoomPkSettlementBean
import com.valvavia.sly.android.bean.room.RoomPkUserInfo
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.view.SlyVideoPlayer
import java.lang.ref.WeakReference

/**
 *@description 房间Pk基类
 */
open class PkRoomActivity : BaseRoomActivity(), SlyVideoPlayer.VideoModeListener {

    var pkUserInfo: RoomPkUserInfo? = null

    var settlement: RoomPkSettlementBean? = null
    var audioPlayerRef: Pair<Boolean, WeakReference<MediaPlayer>>? = null

    val pkHandler: Handler = Handler(Looper.getMainLooper())

    // 播放音频
    fun playPkAudio() {
        // Without a settlement there is no result to announce, so nothing plays.
        val co = settlement ?: return
        val win = co.winner == 1
        // This is true when the winning side matches the current user's side. For example, winner
        // 1 with a red user gives true, and winner 2 with a red user gives false.
        val contains = win == isCurrentUserRed()
        // The player is held only weakly. If it has been collected, a fresh MediaPlayer is made
        // and the last-played flag no longer matches a live player.
        val audioPlayer = audioPlayerRef?.second?.get() ?: MediaPlayer()
        Log.i(currLogTag(), "playPkAudio $contains --- ${audioPlayerRef?.first}")
        try {
            // When the result is the same as the last call and its clip is still playing, the call
            // returns and the clip is not restarted.
            if (contains == audioPlayerRef?.first) {
                if (audioPlayer.isPlaying) {
                    return
                }
            } else {
                // A different result cuts off the clip that is playing before the new one is
                // loaded.
                if (audioPlayer.isPlaying) audioPlayer.stop()
            }
            audioPlayer.reset()
            val awd =
                resources.openRawResourceFd(if (contains) R.raw.voice_room_pk_victory else R.raw.voice_room_pk_defeat)
            audioPlayer.setDataSource(awd.fileDescriptor, awd.startOffset, awd.length)
            audioPlayer.prepare()
            audioPlayer.setOnPreparedListener {
                it.start()
                it.isLooping = false
            }
        } catch (e: Exception) {
            Log.e(currLogTag(), "playPkAudio", e)
        }

        // This is recorded even when the setup above threw. A later call with the same result then
        // runs the setup again unless the player is still playing.
        audioPlayerRef = Pair(contains, WeakReference(audioPlayer))
    }

    // 设置PK造型显隐以及状态
    fun setupPkRoomState(show: Boolean, bundle: Bundle?) {
        if (show) {
            setPkStatusView(true)
            setupRoomPkPreviewHead(1)
            setPkAnimation(false)
            setPkAnimVisible(false)
            setPkInfoVisible(false)
            // The shared args are cleared so that keys from an earlier action do not reach the
            // action container together with the create-queue status.
            with(getArgs()) {
                clear()
                putLong("actionStatus", PkFightStatus.PK_CREATE_QUEUE.value.toLong())
                setupPkActionContainer(true, this)
            }
        } else {
            sendNoUserMessage()
        }

        findViewById<View>(android.R.id.text1)?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }

        findViewById<TextView>(R.id.pk_sort)?.run {
            visibility = if (show) View.VISIBLE else View.GONE
            SpanUtils.with(this)
                .append("\u5f53\u524d\u6392 ")
                .append("${bundle?.getInt("sort") ?: 1}")
                .setFontSize(16, true)
                .append(" \u4f4d")
                .create()
        }
        findViewById<TextView>(R.id.pk_sort_des)?.run {
            visibility = if (show) View.VISIBLE else View.GONE
            // The estimate never shows less than 1 minute. With a missing bundle it also shows 1.
            text =
                "\u9884\u8ba1\u7b49\u5f85 ${Math.max(1, bundle?.getInt("duration") ?: 1)} \u5206\u949f"
        }
    }

    fun setTaskNewVisible(show: Int) {
        // Any positive count shows the badge, and zero or a negative count hides it.
        if (show > 0) {
            findViewById<ImageView>(R.id.iv_task_new).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_task_new).visibility = View.GONE
        }
    }

    fun setupRoomPkPreviewHead(status: Int?, targetUserId: Long? = null) {
        // A null target is looked up as user id 0.
        val curr = PkRoomActivity.findUserTeam(targetUserId ?: 0L, pkUserInfo)
        // The opponent is the first user of team 2 when the current user is on team 1. In every
        // other case, including no match, it is the first user of team 1.
        val oppo =
            PkRoomActivity.getFirstTeamUser(pkUserInfo, if (curr != null && curr.first == 1) 2 else 1)
        val canStart = getRoomMasterId() == getSelfUserId()
        val isEnter = isUserInfoEmpty(pkUserInfo)
        Log.i(
            currLogTag(),
            "setupRoomPkPreviewHead $status\uff1a${curr?.second?.let { ConvertUtils.dumpFields(it) }} \n ${
                oppo?.second?.let { ConvertUtils.dumpFields(it) }
            }"
        )

        // An explicit status wins over the user's own status. If both are null, the
        // waiting-to-join branch runs.
        when (status ?: curr?.second?.status) {
            1 -> {
                findViewById<TextView>(R.id.pk_preview_title)?.run {
                    text = "\u6b63\u5728\u521b\u5efa\u65b0\u7684\u5bf9\u6218"
                    visibility = View.VISIBLE
                }
                findViewById<LinearLayoutCompat>(R.id.pk_preview_time)?.run {
                    visibility = View.GONE
                }
            }
            null, 11 -> {
                findViewById<TextView>(R.id.pk_preview_title)?.run {
                    text = "\u7b49\u5f85\u52a0\u5165\u5bf9\u6218"
                    visibility = View.VISIBLE
                }
                findViewById<LinearLayoutCompat>(R.id.pk_preview_time)?.run {
                    visibility = View.GONE
                }
            }
            12 -> {
                findViewById<TextView>(R.id.pk_preview_title)?.run {
                    text = if (!canStart && !isEnter) "\u7b49\u5f85\u5bf9\u624b\u52a0\u5165..."
                    else "\u6e38\u620f\u51c6\u5907\u4e2d"
                    visibility = View.VISIBLE
                }
                findViewById<LinearLayoutCompat>(R.id.pk_preview_time)?.run {
                    // Only the room master sees the countdown.
                    visibility = if (canStart) View.VISIBLE else View.GONE
                }

                val startTime = curr?.second?.countdown ?: 0
                updateCountDown(startTime)

                setFightInfoVisible(false)
                updatePkAudioInfo()
            }
            13 -> {
                if (isEnter) {
                    val oppoWaiting = oppo?.second?.status == 12
                    if (oppoWaiting) {
                        findViewById<TextView>(R.id.pk_preview_title)?.run {
                            text = "\u5bf9\u624b\u51c6\u5907\u4e2d"
                            visibility = View.VISIBLE
                        }
                        findViewById<LinearLayoutCompat>(R.id.pk_preview_time)?.run {
                            visibility = View.VISIBLE
                        }
                        updateCountDown(oppo?.second?.countdown ?: 0)
                    } else {
                        findViewById<TextView>(R.id.pk_preview_title)?.run {
                            text = "\u51c6\u5907\u5c31\u7eea\uff0c\u5373\u5c06\u5f00\u59cb"
                            visibility = View.VISIBLE
                        }
                        findViewById<LinearLayoutCompat>(R.id.pk_preview_time)?.run {
                            visibility = View.GONE
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.pk_preview_title)?.run {
                        text =
                            "\u6e38\u620f\u5df2\u51c6\u5907\uff0c\u7b49\u5f85\u5bf9\u624b\u52a0\u5165..."
                        visibility = View.VISIBLE
                    }
                    findViewById<LinearLayoutCompat>(R.id.pk_preview_time)?.run {
                        visibility = View.GONE
                    }
                }
                updatePkAudioInfo()
                // 关闭队列面板
                closeDialog2(getString(R.string.st_permission_action_dismiss_room_pk_popup))
            }
            16 -> {
                setPkStatusView(false)
                setSettlementVisible(true)
                // Messages 1 and 4 are dropped before settlement so they cannot act after it.
                // Message 8 follows 100 ms later.
                removePkHandlerMsgs(1, 4)
                postDelayedMessage(8, 100L)
            }
            else -> {
                findViewById<TextView>(R.id.pk_preview_title)?.run {
                    text = "\u51c6\u5907\u5c31\u7eea\uff0c\u5373\u5c06\u5f00\u59cb"
                    visibility = View.VISIBLE
                }
                findViewById<LinearLayoutCompat>(R.id.pk_preview_time)?.run {
                    visibility = View.GONE
                }
            }
        }
    }

    fun setMineNewVisible(show: Int) {
        if (show > 0) {
            findViewById<ImageView>(R.id.iv_mine_new).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_mine_new).visibility = View.GONE
        }
    }

    @Synchronized
    fun removePkHandlerMsgs(vararg whats: Int?) {
        var count = 0
        whats.forEach {
            if (it != null) {
                getHandler().removeMessages(it)
            } else {
                count++
            }
        }
        //清除所有消息
        if (count >= whats.size) {
            pkHandler.removeCallbacksAndMessages(null)
        }

        Log.i(currLogTag(), "removePkHandlerMsg ${whats.joinToString()}, $count - ${whats.size}")
    }

}
