/*
 * Side popup for a race game room. The header shows either a fixed room name with a lock icon or a
 * live open-time counter, and the body shows the two sides' score and four seat cards. onCreate
 * reads the Bundle args and wires the click targets, updateRaceInfo refreshes the score and seats
 * from the caller's data, and onDestroy stops the counter. RaceTimerTask ticks on a Timer thread
 * and hands each text update to the popup's handler, so views are only touched on the thread that
 * built the popup.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.enums.PopupAnimation
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.DateUtil
import listeners.ViewClickListener
import com.lxj.xpopup.interfaces.XPopupCallback
import java.util.Timer
import java.util.TimerTask
import com.synenix.cloudgame.R as GameR

/**
 * args may carry "roomName", "openTime" and "isLocked"; roleMode is passed to the base class and
 * also decides how seat role badges look.
 */
class GameRoomRaceInfoPopup(context: Context, isHost: Boolean, private val roleMode: Int = 1, val hasControl: Boolean = false, val args: Bundle? = null) :
    GameRoomInfoPopupV2(context, isHost, roleMode) {

    /**
     * Created with the popup, so it posts to that thread's Looper; onDestroy clears whatever is
     * still queued.
     */
    private val handler = Handler()

    /**
     * Stays null when a room name is given; otherwise holds the one Timer that drives the counter
     * until onDestroy.
     */
    private var timer: Timer? = null

    private var onRaceClickListener: ViewClickListener? = null
    /**
     * Used by showPopup only when it is called with a null callback.
     */
    var mPopupCallback: XPopupCallback? = null

    fun setOnRaceClickListener(listener: ViewClickListener?) {
        onRaceClickListener = listener
    }

    /**
     * The base class handles the click first, then the race listener sees the same view.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        onRaceClickListener?.onClick(v)
    }

    override fun onCreate() {
        super.onCreate()

        val roomName = args?.getString("roomName")
        val openTime = args?.getString("openTime")
        val isLocked = args?.getBoolean("isLocked") ?: false

        // With no room name, room_iv_time becomes the duration counter and the lock icon is
        // hidden; the first tick runs at once (delay 0), then once every 1000 ms.
        if (TextUtils.isEmpty(roomName)) {
            findViewById<View?>(R.id.iv_room_lock)?.visibility = View.GONE
            if (timer == null) {
                timer = Timer()
                timer?.scheduleAtFixedRate(RaceTimerTask(openTime, this), 0, 1000)
            }
        } else {
            // A named room never starts the timer, so this text stays as set.
            findViewById<TextView>(R.id.room_iv_time)?.text = roomName
            findViewById<View?>(R.id.iv_room_lock)?.visibility = if (isLocked) View.VISIBLE else View.GONE
        }
        // The listener is attached even when hasControl is false, but a GONE view receives no
        // clicks.
        findViewById<TextView?>(R.id.room_race_role_play)?.apply {
            visibility = if (hasControl) View.VISIBLE else View.GONE
            setOnClickListener(this@GameRoomRaceInfoPopup)
        }
        findViewById<TextView?>(GameR.id.room_race_score_action)?.apply {
            setOnClickListener(this@GameRoomRaceInfoPopup)
        }
        findViewById<View?>(R.id.room_race_action)?.apply {
            setOnClickListener(this@GameRoomRaceInfoPopup)
        }
        findViewById<TextView?>(GameR.id.room_race_record)?.apply {
            setOnClickListener(this@GameRoomRaceInfoPopup)
        }

    }

    /**
     * Cancelling stops new ticks, and removeCallbacksAndMessages(null) drops updates already
     * posted, so no tick writes to the views afterwards; with isDestroyOnDismiss(true) in
     * showPopup, dismissing leads here.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
        handler.removeCallbacksAndMessages(null)
    }

    // Ticks every second and shows how long the room has been open; a missing open time is fixed to the first tick.
    private class RaceTimerTask(var openTime: String?, val popup: GameRoomRaceInfoPopup) : TimerTask() {
        /**
         * Runs on the Timer's own thread. The open time is filled in only on the first empty tick
         * and kept, so the counter counts from that tick; it is parsed again on every tick.
         */
        override fun run() {
            if (TextUtils.isEmpty(openTime)) {
                openTime = DateUtil.formatDate(System.currentTimeMillis())
            }
            val openTimeMs = DateUtil.parseDate(openTime)
            // Text views must be changed on the UI thread, so only the elapsed-time math crosses
            // over.
            popup.handler.post {
                updateTimeText(popup, openTimeMs)
            }
        }

        companion object {
            /**
             * The elapsed time is measured when the post runs, not when the tick fired; if the
             * view is already gone, findViewById returns null and nothing is set.
             */
            private fun updateTimeText(popup: GameRoomRaceInfoPopup, openTimeMs: Long) {
                popup.findViewById<TextView>(R.id.room_iv_time)?.apply {
                    text = "直播时长：${DateUtil.formatDuration(System.currentTimeMillis() - openTimeMs)}"
                }
            }
        }
    }

    /**
     * A non-null arg wins over mPopupCallback.
     */
    override fun showPopup(arg: XPopupCallback?) {
        val builder = XPopup.Builder(context)
            .setPopupCallback(arg ?: mPopupCallback)
            .dismissOnTouchOutside(true)
            .popupAnimation(PopupAnimation.ScrollAlphaFromLeft)
            .isDestroyOnDismiss(true)
            .asCustom(this)
        builder.show()
    }


    override fun getImplLayoutId(): Int {
        return R.layout.popup_game_room_race_info
    }

    /**
     * Seats 2 to 5 of userList are the race seats. A user on the red side sees text1 "我方" and
     * text2 "对方"; on the blue side these swap; anyone else sees "红方" and "蓝方".
     */
    fun updateRaceInfo(score: Pair<Int, Int>?, hasRaceAction: Boolean, userList: List<MikeListBean.MikeBean>?) {
        val uid = AppUtil.getCurrentUser()?.uid
        // Seats 2-3 belong to the red side, seats 4-5 to the blue side
        val hasRedUser = userList?.getOrNull(2)?.userId == uid || userList?.getOrNull(3)?.userId == uid
        val hasBuleUser = userList?.getOrNull(4)?.userId == uid || userList?.getOrNull(5)?.userId == uid
        findViewById<TextView?>(android.R.id.text1)?.text = if (hasRedUser) "我方" else if (hasBuleUser) "对方" else "红方"
        findViewById<TextView?>(android.R.id.text2)?.text = if (hasBuleUser) "我方" else if (hasRedUser) "对方" else "蓝方"
        // A null score shows "0:0"; Pair(3, 1) shows "3:1".
        findViewById<TextView?>(GameR.id.room_race_score)?.text = "${score?.first ?: 0}:${score?.second ?: 0}"
        findViewById<TextView?>(GameR.id.room_race_score_action)?.visibility = if (hasRaceAction) View.VISIBLE else View.GONE

        (activity as? RaceRoomActivity)?.setupActionView(this, hasRaceAction)

        // The four card slots map to seats by offset: slot i shows userList[i + 2], so slot 0 is
        // seat 2 and slot 3 is seat 5.
        val raceMikeViews = listOf<ImageView>(
            findViewById(GameR.id.room_race_mike_0_avatar),
            findViewById(GameR.id.room_race_mike_1_avatar),
            findViewById(GameR.id.room_race_mike_2_avatar),
            findViewById(GameR.id.room_race_mike_3_avatar),
        )
        val raceTypeViews = listOf<TextView>(
            findViewById(GameR.id.room_race_mike_0_role),
            findViewById(GameR.id.room_race_mike_1_role),
            findViewById(GameR.id.room_race_mike_2_role),
            findViewById(GameR.id.room_race_mike_3_role),
        )
        val raceUserViews = listOf<TextView>(
            findViewById(GameR.id.room_race_mike_0_name),
            findViewById(GameR.id.room_race_mike_1_name),
            findViewById(GameR.id.room_race_mike_2_name),
            findViewById(GameR.id.room_race_mike_3_name),
        )
        val raceMuteViews = listOf<ImageView>(
            findViewById(GameR.id.room_race_mike_0_microphone),
            findViewById(GameR.id.room_race_mike_1_microphone),
            findViewById(GameR.id.room_race_mike_2_microphone),
            findViewById(GameR.id.room_race_mike_3_microphone),
        )

        raceMikeViews.forEachIndexed { index, imageView ->
            val mikeUser = userList?.getOrNull(index+2)
            if (TextUtils.isEmpty(mikeUser?.avatar)) {
                imageView.setImageResource(R.drawable.ic_room_race_avatar)
            } else {
                GlideImageLoader.getInstance().loadImage(activity, mikeUser?.avatar, imageView)
            }
            raceTypeViews.getOrNull(index)?.apply {
                // A null or non-numeric type gives -1 and hides the badge. With roleMode above 1,
                // type "2" reads "2P"; otherwise the badge is a controller icon with no text.
                val mikeRoleType = mikeUser?.type?.toIntOrNull() ?: -1
                visibility = if (mikeRoleType > 0) View.VISIBLE else View.GONE
                if (roleMode > 1) {
                    setBackgroundResource(R.drawable.shape_room_game_role)
                    text = "${mikeUser?.type}P"
                } else {
                    setBackgroundResource(R.drawable.st_ic_game_controller)
                    text = ""
                }
            }

            // When no name comes back, the card falls back to the slot number, so slot 0 reads
            // "1号位".
            val remark = RemarkDatabase.getInstance()?.getDisplayName(mikeUser?.userId, mikeUser?.nickname)
            raceUserViews.getOrNull(index)?.apply {
                text = remark ?: "${index + 1}号位"
            }
            raceMuteViews.getOrNull(index)?.apply {
                // The mute icon shows only when isBanVoice() returns exactly 1.
                visibility = if (mikeUser?.isBanVoice() == 1) View.VISIBLE else View.GONE
            }
            // Avatar clicks go through onClick, which runs the base handling before
            // onRaceClickListener.
            imageView.setOnClickListener(this)
        }
    }
}
