package com.valvavia.sly.android.activity.room

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ToggleButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.room.RoomPkFightInfoAdapter
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.room.AgoraChannelBean
import com.valvavia.sly.android.bean.room.RoomPKMineUserBean
import com.valvavia.sly.android.bean.room.RoomPkUserInfo
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AgoraManagerV2
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.tencent.qgame.animplayer.AnimView

/**
 * 房间
 */
open class PkRoomActivity : BaseRoomActivity(), SlyVideoPlayer.VideoModeListener {

    lateinit var handler: Handler

    var pkActive = false

    var lastIndex = 0

    var currentLevel = 0

    var pkUserInfo: RoomPkUserInfo? = null

    fun checkGameStartAnim() {
        if (!isRoomPkUserContainStatus(getMineUserId(), 15)) {
            // 重试次数记录在动画 View 的 tag 中
            val count = findViewById<AnimView>(R.id.pk_game_start_anim)?.getTag(Int.MAX_VALUE) as? Int
            // Counts 0, 1 and 2 each trigger a room reload, so at most three reloads happen before
            // status 4 is sent.
            if ((count ?: 0) < 3) {
                findViewById<AnimView>(R.id.pk_game_start_anim)?.setTag(Int.MAX_VALUE, (count ?: 0) + 1)
                pkUserInfo?.serialNo?.let {
                    ApiRequests.loadPkRoomInfo(this@PkRoomActivity, it)
                }
            } else {
                findViewById<AnimView>(R.id.pk_game_start_anim)?.setTag(Int.MAX_VALUE, "failed")
                ApiRequests.loadPkStatus(this@PkRoomActivity, 4)
            }
        } else {
            // Once the user holds status 15 the counter is cleared, so a later check starts again
            // from zero.
            findViewById<AnimView>(R.id.pk_game_start_anim)?.setTag(Int.MAX_VALUE, null)
        }
    }

    override fun onGameRoomLoaded(response: ResponseItem<GameRoomBean>, index: Int) {
        super.onGameRoomLoaded(response, index)
        // Mode 8 marks a PK room; any other mode tears this screen's game down and re-enters the
        // room by its own mode.
        val isPKMode = getGameRoomBean()?.room?.mode == 8
        if (isPKMode) {
            postDelayedMessage(9, 100L)
            if (isInRoom()) {
                setMenuItems(arrayOf("联系客服", "黑名单", "关闭房间"))
                findViewById<ToggleButton>(R.id.toggle_button_room_microphone).visibility = View.VISIBLE
                findViewById<ToggleButton>(R.id.toggle_button_room_microphone_h)?.visibility = View.VISIBLE
            } else { // 不是所在房间，不能显示
                findViewById<ToggleButton>(R.id.toggle_button_room_microphone).visibility = View.GONE
                findViewById<ToggleButton>(R.id.toggle_button_room_microphone_h)?.visibility = View.GONE
            }
            refreshRoomTitle(true)
            updateMicVisibility()
        } else {
            // Observers are unregistered before the game is released and the room is re-entered,
            // so messages for the old room are no longer handled.
            registerMessageObservers(false)
            releaseGame()
            getGameRoomBean()?.room?.let {
                checkEnterRoom(it.mode.toString(), it.ddRid, it.password)
            }
        }
    }

    fun clearFightInfo() {
        val mPKFightInfoContainer = findViewById<ConstraintLayout>(R.id.pk_room_fight_info)
        if (mPKFightInfoContainer != null) {
            val rvRed = mPKFightInfoContainer.findViewById<RecyclerView>(R.id.pk_room_fight_red_info)
            if (rvRed != null) {
                val redListAdp = rvRed.adapter as? RoomPkFightInfoAdapter
                if (redListAdp != null) {
                    // Compact mode is set before the list is emptied so both team lists match the
                    // current PK state.
                    redListAdp.setCompact(isPkActive())
                    redListAdp.setList(null)
                }
            }
            val rvBlue = mPKFightInfoContainer.findViewById<RecyclerView>(R.id.pk_room_fight_blue_info)
            if (rvBlue != null) {
                val blueListAdp = rvBlue.adapter as? RoomPkFightInfoAdapter
                if (blueListAdp != null) {
                    blueListAdp.setCompact(isPkActive())
                    blueListAdp.setList(null)
                }
            }
        }
    }

    fun updateFloatBall() {
        // The repair and return items are shown only to the player outside an active PK; everyone
        // else gets message 11.
        if (pkActive || getMineUserId() != getPlayerUserId()) {
            sendMessages(11)
            if (pkActive) {
                getFloatBallRightView()?.hide()
            }
        } else {
            getFloatBallRightView()?.apply {
                val floatBallArgs = Bundle()
                floatBallArgs.putInt("iconResId", R.drawable.ic_game_fix)
                floatBallArgs.putString("iconName", "修复")
                floatBallArgs.putBoolean("iconEnable", true)
                updateItem(R.id.item_ll1, floatBallArgs)
                // The same Bundle is reused; all three keys are overwritten before the second item
                // is updated.
                floatBallArgs.putInt("iconResId", R.drawable.ic_game_return)
                floatBallArgs.putString("iconName", "返回")
                floatBallArgs.putBoolean("iconEnable", true)
                updateItem(R.id.item_ll2, floatBallArgs)

                applyMicrophoneState(false)
                loadGameLogo(getGameRoomBean()?.game?.logo)
                postHide()
                show()
            }
        }
    }

    fun resetPortraitBottom(isSelf: Boolean) {
        findViewById<LinearLayout>(R.id.ll_mode_info)?.visibility = View.GONE
        findViewById<LinearLayoutCompat>(R.id.rd_top_ll2)?.visibility = View.GONE
        findViewById<View>(R.id.room_bottom_portrait)?.findViewById<View>(com.synenix.cloudgame.R.id.btn_user_queue)?.visibility =
                if (isSelf) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        hideActionPopup()
    }

    fun updateMineLevel(response: ResponseItem<RoomPKMineUserBean>?) {
        val data = response?.data
        if (data != null) {
            // A negative lastIndex marks that no baseline exists yet: the first level received
            // becomes the baseline, and later ones go to currentLevel for the comparison.
            if (lastIndex < 0) {
                lastIndex = data.level
            } else {
                currentLevel = data.level
            }
        }
        // Runs even when the response has no data, so the check can use the levels already stored.
        checkLevelUp()
    }

    fun updatePKAudioInfo() {
        LogUtils.i("${getLogTag()} -> updatePKAudioInfo enter")
        if (TextUtils.isEmpty(getSessionId())) {
            LogUtils.i("${getLogTag()} -> updatePKAudioInfo mRoomDDID is null, return")
            return
        }
        LogUtils.i("${getLogTag()} -> updatePKAudioInfo, mRoomDDID: ${getSessionId()}, redUsers.size:${pkUserInfo?.redUsers?.size ?: 0}, blueUsers.size:${pkUserInfo?.blueUsers?.size ?: 0}")

        val mineAudioBean = AgoraChannelBean()
        if ((pkUserInfo?.redUsers?.size ?: 0) > 0 && (pkUserInfo?.blueUsers?.size ?: 0) > 0) {
            val otherAudioBean = AgoraChannelBean()
            // Only the first user of each team is compared with the session id; if neither
            // matches, mineAudioBean stays empty but the channels are still joined.
            if (pkUserInfo?.redUsers?.get(0)?.ddRid == getSessionId()) { // 我是红队
                mineAudioBean.id = pkUserInfo?.redUsers?.get(0)?.ddRid
                mineAudioBean.swToken = pkUserInfo?.redUsers?.get(0)?.swToken
                otherAudioBean.id = pkUserInfo?.blueUsers?.get(0)?.ddRid
                otherAudioBean.swToken = pkUserInfo?.blueUsers?.get(0)?.swToken
            } else if (pkUserInfo?.blueUsers?.get(0)?.ddRid == getSessionId()) { // 我的蓝队
                mineAudioBean.id = pkUserInfo?.blueUsers?.get(0)?.ddRid
                mineAudioBean.swToken = pkUserInfo?.blueUsers?.get(0)?.swToken
                otherAudioBean.id = pkUserInfo?.redUsers?.get(0)?.ddRid
                otherAudioBean.swToken = pkUserInfo?.redUsers?.get(0)?.swToken
            }
            AgoraManagerV2.getInstance().joinChannels(applicationContext, mineAudioBean, otherAudioBean)
        } else if ((pkUserInfo?.redUsers?.size ?: 0) > 0) { // 只有红队
            if (pkUserInfo?.redUsers?.get(0)?.ddRid == getSessionId()) {
                mineAudioBean.id = pkUserInfo?.redUsers?.get(0)?.ddRid
                mineAudioBean.swToken = pkUserInfo?.redUsers?.get(0)?.swToken
            }
            AgoraManagerV2.getInstance().joinChannels(applicationContext, mineAudioBean, null)
        } else if ((pkUserInfo?.blueUsers?.size ?: 0) > 0) { // 只有蓝队
            if (pkUserInfo?.blueUsers?.get(0)?.ddRid == getSessionId()) {
                mineAudioBean.id = pkUserInfo?.blueUsers?.get(0)?.ddRid
                mineAudioBean.swToken = pkUserInfo?.blueUsers?.get(0)?.swToken
            }
            AgoraManagerV2.getInstance().joinChannels(applicationContext, mineAudioBean, null)
        }
    }

    @Synchronized
    fun sendNoUserMessage() {
        val hasUser = !(pkUserInfo?.redUsers.isNullOrEmpty() && pkUserInfo?.blueUsers.isNullOrEmpty())
        val rbSerialEmpty = TextUtils.isEmpty(pkUserInfo?.rbSerial)
        // Drops any pending message 7 so only the latest state is delivered.
        handler.removeMessages(7)
        handler.obtainMessage(7).run {
            // True only when both teams are empty and rbSerial is empty; one user on either side,
            // or a non-empty rbSerial, makes it false.
            obj = !hasUser && rbSerialEmpty
            sendToTarget()
        }
    }

}
