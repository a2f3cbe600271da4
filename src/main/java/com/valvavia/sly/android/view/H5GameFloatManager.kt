/*
 * Tracks H5 game sessions by id and shows a floating ball while a game is running but not in the
 * foreground, as long as the top screen allows it. The sync, update and remove methods change
 * gameStates under the manager's lock and call updateFloatBall. updateFloatBall starts a
 * one-second Timer for StatusPollTask and also runs that task at once. The ball is created lazily:
 * requestFloatBall posts attachFloatBall to the top SlyActivity's handler and returns null until
 * that post runs, and attachFloatBall then triggers another update. release clears the map, stops
 * the timer and detaches the ball.
 */
package com.valvavia.sly.android.view

import android.text.TextUtils
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.h5.H5Activity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.view.widget.H5FloatingView
import listeners.ViewClickListener
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class H5GameFloatManager {

    /**
     * equals and hashCode use the same three fields, so updateGameStatus sees a change when the
     * id, the foreground flag or the icon differs.
     */
    class GameStatus {
        var gameId: Long? = 0L
        var foreground: Boolean = false
        var gameIcon: String? = null

        override fun hashCode(): Int {
            var result = gameId.hashCode()
            result = 31 * result + foreground.hashCode()
            result = 31 * result + (gameIcon?.hashCode() ?: 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            return (other is GameStatus
                    && other.gameId == gameId
                    && other.foreground == foreground
                    && TextUtils.equals(other.gameIcon, gameIcon))
        }

        override fun toString(): String {
            return "{gameId:${gameId}, isForeground:${foreground}, gameIcon:${gameIcon}}"
        }
    }

    companion object {

        const val TAG = "H5GameFloatManager"

        val INSTANCE = H5GameFloatManager()

        fun getInstance() = INSTANCE

    }

    @Volatile
    private var gameStates = mutableMapOf<Long?, GameStatus?>()

    private var timer: Timer? = null

    private var floatBall: H5FloatingView? = null

    @Volatile
    private var floatBallPending = false

    inner class StatusPollTask : TimerTask() {

        /**
         * Runs every second on the Timer's thread, and also directly from updateFloatBall. The
         * entries are copied under the manager's lock, so the loop never iterates a map that is
         * changing.
         */
        override fun run() {
            val disable = isFloatBallHidden()
            var show = false
            if (!disable) {
                for (entry in synchronized(this@H5GameFloatManager) { gameStates.entries.toList() }) {
                    val gameId = entry.key ?: 0L
                    val status = entry.value
                    // A game counts as running when its key is positive and its status is not
                    // foreground; a null key becomes 0 and never shows the ball. The first running
                    // game's icon is used.
                    val isRunning = gameId > 0 && status?.foreground != true
                    if (isRunning) {
                        show = true
                        ensureFloatBall()?.loadImageIfChanged(status?.gameIcon)
                        break
                    }
                }
            }
            if (show) {
                ensureFloatBall()?.showFloatView()
                ensureFloatBall()?.restoreTranslation()
            } else {
                ensureFloatBall()?.hideFloatView()
            }
            // Once the map is empty, release cancels the timer, and polling stops until the next
            // update starts it again.
            if (disable && gameStates.isEmpty()) {
                release()
            }
        }

    }

    var statusTask = StatusPollTask()

    /**
     * Runs on the main thread from the handler post. The closing updateFloatBall lets the poll
     * find the new ball and show or hide it.
     */
    private fun attachFloatBall(activity: SlyActivity) {
        val floatingView = H5FloatingView(WeakReference(activity))
        floatingView.setOnMyClickListener(object : ViewClickListener() {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.civ_game -> {
                        val a = floatingView.getHostActivity().get()
                        if (a != null) {
                            // If H5Activity is still in the stack, it is reopened; otherwise the
                            // earliest inserted id still tracked is started again through
                            // GameManager.
                            if (ActivityUtils.isActivityExistsInStack(H5Activity::class.java)) {
                                H5Activity.launch(a)
                            } else {
                                val id = gameStates.keys.firstOrNull()
                                if (id != null) {
                                    GameManager.getInstance().startGame(id, 2)
                                }
                            }
                        }
                    }
                    R.id.iv_game_close -> {
                        ActivityUtils.finishActivity(H5Activity::class.java)
                        release()
                    }
                }
            }
        })
        floatBall = floatingView
        floatBallPending = false
        updateFloatBall()
    }

    private fun requestFloatBall(): H5FloatingView? {
        Log.i(TAG, "getH5GameFloatBall")
        val activity = ActivityUtils.getTopActivity()
        if (activity is SlyActivity && !floatBallPending) {
            floatBallPending = true
            // postAtFrontOfQueue puts the attach ahead of other pending main-thread messages;
            // callers always get null and skip this round.
            activity.mainHandler.postAtFrontOfQueue { attachFloatBall(activity) }
        }
        return null
    }

    private fun ensureFloatBall(): H5FloatingView? {
        if (floatBall == null && !isFloatBallHidden()) {
            return requestFloatBall()
        } else {
            val topActivity = ActivityUtils.getTopActivity()
            val hostActivity = floatBall?.getHostActivity()?.get()
            // When the top activity no longer holds the ball, the view is removed and a new one is
            // requested for the current activity.
            if (topActivity != hostActivity) {
                floatBall?.removeFloatView()
                return requestFloatBall()
            }
            return floatBall
        }
    }

    fun isGameTracked(id: Long? = null) = isGameForeground(id) || isGameInBackground(id)

    fun isGameForeground(id: Long? = null): Boolean {
        if (id == null) {
            for (entry in gameStates.entries) {
                val v = entry.value
                if (v != null && v.foreground) {
                    return true
                }
            }
            return false
        }
        for (entry in gameStates.entries) {
            val v = entry.value
            // The match uses the stored status's gameId, not the map key; the sync and update
            // methods set both to the same value.
            if (v != null && v.foreground && v.gameId == id) {
                return true
            }
        }
        return false
    }

    fun isGameInBackground(id: Long? = null): Boolean {
        if (id == null) {
            // Without an id, background means the map is non-empty and no entry is foreground.
            var result = gameStates.keys.size > 0
            for (entry in gameStates.entries) {
                val v = entry.value
                if (v != null && v.foreground) {
                    result = false
                }
            }
            return result
        }
        var result = false
        for (entry in gameStates.entries) {
            val v = entry.value
            // A null status gives a null gameId, which never equals a non-null id, so such entries
            // never match.
            if ((v == null || !v.foreground) && v?.gameId == id) {
                result = true
            }
        }
        return result
    }

    fun release() {
        Log.i(TAG, "release")
        gameStates.clear()
        timer?.cancel()
        timer = null
        floatBall?.removeFloatView()
        floatBall = null
    }

    @Synchronized
    fun syncGameStatus(gameId: Long?, isForeground: Boolean) {
        Log.i(TAG, "syncGameStatus $gameId, $isForeground")
        var changed = false
        if (gameId != null) {
            val status = gameStates.get(gameId)
            if (status != null) {
                if (status.foreground != isForeground) {
                    changed = true
                }
                status.foreground = isForeground
            } else if (isForeground) {
                val s = GameStatus()
                s.gameId = gameId
                s.foreground = isForeground
                gameStates[gameId] = s
                changed = true
            }
        }
        if (changed) {
            updateFloatBall()
        }
    }

    @Synchronized
    fun updateGameStatus(status: GameStatus? = null) {
        Log.i(TAG, "syncGameStatus ${status}")
        // Example: storing id 5 with the same flag but a new icon fails equals and counts as a
        // change. A null status, or one with a null id, is not stored but still forces a refresh.
        val needUpdate = status == null || status != gameStates[status.gameId]
        if (status != null) {
            status.gameId?.let {
                gameStates[it] = status
            }
        }
        if (needUpdate) {
            updateFloatBall()
        }
    }

    @Synchronized
    fun removeGame(gameId: Long?) {
        Log.i(TAG, "removeGame $gameId")
        val remove = gameStates.remove(gameId)
        if (remove != null) {
            updateFloatBall()
        }
    }

    @Synchronized
    fun updateFloatBall() {
        val disable = isFloatBallHidden()
        Log.i(TAG, "updateH5GameFloatBall disable=$disable")
        if (disable) {
            ensureFloatBall()?.hideFloatView()
        } else {
            if (gameStates.isEmpty()) {
                release()
            } else {
                if (timer == null) {
                    val t = Timer()
                    statusTask = StatusPollTask()
                    // A new StatusPollTask is built each time, because a TimerTask cannot be
                    // scheduled twice. It runs at once and then every 1000 ms on the Timer's
                    // thread.
                    t.scheduleAtFixedRate(statusTask, 0, 1000)
                    timer = t
                }
                // The direct run applies the new state on the caller's thread without waiting for
                // the next tick.
                statusTask.run()
            }
        }
    }

    private fun isFloatBallHidden(): Boolean {
        if (gameStates.isEmpty()) {
            return true
        }
        // A top activity that is not a SlyActivity becomes null here and leaves the ball allowed.
        // Otherwise the ball hides over H5Activity and room screens, and over game details while
        // the video is full screen.
        val activity = ActivityUtils.getTopActivity() as? SlyActivity
        if (activity is H5Activity) {
            return true
        }
        if (activity is GameDetailActivity) {
            if (activity.slyVideoPlayer?.isFullScreen == true) {
                return true
            }
        }
        if (activity is BaseRoomActivity) {
            return true
        }
        return false
    }

}
