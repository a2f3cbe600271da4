package com.valvavia.sly.android.activity.room

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.http.callback.ApiRequests
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.PKUserBean
import com.valvavia.sly.android.bean.room.RoomPkUserInfo
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.dialog.room.RoomPkLevelUpPopup
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.view.MyDanmakuView
import com.valvavia.sly.android.view.SlyVideoPlayer
import de.hdodenhof.circleimageview.CircleImageView
import java.net.MalformedURLException
import java.security.NoSuchAlgorithmException

// This excerpt shows part of the PkRoomActivity class: the code that refreshes the PK
// seat views for both teams and the host, level-up handling, danmaku and video play.
// Members used here, declared in other parts:
//   fun startVideoPlay(): Boolean
//   fun getOrLoadUser(userId: Long?): UserProfileEntity?
//   fun startGameOrPlayVideo(info: RoomOnlineInfo?, flag: Boolean)
//   fun refreshRoomTitle(flag: Boolean)
//   fun setPkInfoVisible(flag: Boolean)
//   fun getUserInfo(): RoomPkUserInfo?
//   Companion: fun RoomPkUserInfo?.getFirstTeamUser(index: Int): Pair<Int, PKUserBean>?
class PkRoomActivity : BaseRoomActivity() , SlyVideoPlayer.VideoModeListener{

    /**
     * When true, refreshPkViews fills the host area from the user's own profile, after the seat
     * data.
     */
    var micEnabled = false
    var levelUpPopup: RoomPkLevelUpPopup? = null
    var currentLevel = 0
    var pkUserInfo: RoomPkUserInfo? = null

    /**
     * The last level a level-up request covered. checkLevelUp compares it with currentLevel.
     */
    var lastIndex: Int = 0

    fun refreshPkViews(isPlaying: Boolean) {
        val visible = if (isPlaying) View.VISIBLE else View.GONE

        findViewById<CircleImageView>(R.id.pk_red_avatar)?.visibility = visible
        findViewById<View>(R.id.pk_red_level)?.visibility = visible
        findViewById<TextView>(R.id.pk_red_name)?.visibility = visible
        findViewById<TextView>(R.id.pk_red_label)?.visibility = visible
        findViewById<ImageView>(R.id.pk_anim)?.visibility = visible
        findViewById<CircleImageView>(R.id.pk_blue_avatar)?.visibility = visible
        findViewById<View>(R.id.pk_blue_level)?.visibility = visible
        findViewById<TextView>(R.id.pk_blue_name)?.visibility = visible
        findViewById<TextView>(R.id.pk_blue_label)?.visibility = visible

        // The PK info panel is shown only when not playing, and never to the room owner.
        setPkInfoVisible(!isPlaying&& getSelfUserId() != getRoomOwnerId())

        // Team index 1 fills the red views and index 2 the blue ones. A missing pkUserInfo or an
        // empty seat gives null.
        val teamOneUser = pkUserInfo.getFirstTeamUser(1)?.second
        val teamOneDetail = getOrLoadUser(teamOneUser?.userId)
        // An empty seat resets the top and bottom avatars to the placeholder, so a previous
        // occupant's image does not stay on screen.
        if (teamOneUser == null) {
            findViewById<CircleImageView>(R.id.pk_red_avatar)?.setImageResource(R.drawable.ic_pk_avatar)
            findViewById<CircleImageView>(R.id.pk_red_avatar_bottom)
                ?.setImageResource(R.drawable.ic_pk_avatar)
        } else {
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamOneDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_red_avatar),
                R.drawable.ic_pk_avatar
            )
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamOneDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_red_avatar_bottom),
                R.drawable.ic_pk_avatar
            )
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamOneDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_game_start_red_avatar),
                R.drawable.ic_pk_avatar
            )
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamOneDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_settlement_red_avatar),
                R.drawable.ic_pk_avatar
            )
        }


        // This overrides the blanket visibility set above, so an empty seat shows no level badge
        // even while playing.
        val showTeamOneLevel = isPlaying && teamOneUser != null
        val teamOneLevelVisible = if (showTeamOneLevel) View.VISIBLE else View.GONE
        findViewById<View>(R.id.pk_red_level)?.visibility = teamOneLevelVisible
        findViewById<View>(R.id.pk_red_level_bottom)?.visibility = teamOneLevelVisible
        findViewById<View>(R.id.pk_settlement_red_level)?.visibility = teamOneLevelVisible

        // 头顶
        findViewById<View>(R.id.pk_red_level)?.findViewById<TextView>(R.id.pk_level_text)?.apply {
            // An empty seat is shown as level 0.
            text = AppUtil.formatLevelLabel(teamOneUser?.level ?: 0)
            setBackgroundResource(AppUtil.getPkLevelBackground(teamOneUser?.level ?: 0))
        }
        // 底部
        findViewById<View>(R.id.pk_red_level_bottom)?.findViewById<TextView>(R.id.pk_level_text)?.apply {
            text = AppUtil.formatLevelLabel(teamOneUser?.level ?: 0)
            setBackgroundResource(AppUtil.getPkLevelBackground(teamOneUser?.level ?: 0))
        }

        // 游戏开始动画页
        findViewById<View>(R.id.pk_game_start_red_level)?.findViewById<TextView>(R.id.pk_level_text)
            ?.apply {
                text = AppUtil.formatLevelLabel(teamOneUser?.level ?: 0)
                setBackgroundResource(AppUtil.getPkLevelBackground(teamOneUser?.level ?: 0))
            }

        // 结算页
        findViewById<View>(R.id.pk_settlement_red_level)?.findViewById<TextView>(R.id.pk_level_text)
            ?.apply {
                text = AppUtil.formatLevelLabel(teamOneUser?.level ?: 0)
                setBackgroundResource(AppUtil.getPkLevelBackground(teamOneUser?.level ?: 0))
            }

        // Only this label falls back to the placeholder text. The game-start and settlement names
        // below take the display name as is, null included.
        findViewById<TextView>(R.id.pk_red_name)?.text =
            teamOneDetail?.displayName ?: "虚位以待"

        findViewById<TextView>(R.id.pk_game_start_red_name)?.text = teamOneDetail?.displayName
        findViewById<TextView>(R.id.pk_settlement_red_name)?.text = teamOneDetail?.displayName

        // 自己上麦
        if (teamOneUser?.userId == getSelfUserId()) {
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamOneDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_host_avatar),
                R.drawable.ic_pk_avatar
            )
            findViewById<View>(R.id.pk_host_level)?.findViewById<TextView>(R.id.pk_level_text)?.apply {
                text = AppUtil.formatLevelLabel(teamOneUser?.level ?: 0)
                setBackgroundResource(AppUtil.getPkLevelBackground(teamOneUser?.level ?: 0))
            }
            findViewById<TextView>(R.id.pk_host_name)?.text = teamOneDetail?.displayName
        }


        val teamTwoUser = pkUserInfo.getFirstTeamUser(2)?.second
        val teamTwoDetail = getOrLoadUser(teamTwoUser?.userId)
        if (teamTwoUser == null) {
            findViewById<CircleImageView>(R.id.pk_blue_avatar)?.setImageResource(R.drawable.ic_pk_avatar)
            findViewById<CircleImageView>(R.id.pk_blue_avatar_bottom)
                ?.setImageResource(R.drawable.ic_pk_avatar)
        } else {
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamTwoDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_blue_avatar),
                R.drawable.ic_pk_avatar
            )
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamTwoDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_blue_avatar_bottom),
                R.drawable.ic_pk_avatar
            )
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamTwoDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_game_start_blue_avatar),
                R.drawable.ic_pk_avatar
            )
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamTwoDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_settlement_blue_avatar),
                R.drawable.ic_pk_avatar
            )
        }

        val showTeamTwoLevel = isPlaying && teamTwoUser != null
        val teamTwoLevelVisible = if (showTeamTwoLevel) View.VISIBLE else View.GONE
        findViewById<View>(R.id.pk_blue_level)?.visibility = teamTwoLevelVisible
        findViewById<View>(R.id.pk_blue_level_bottom)?.visibility = teamTwoLevelVisible
        findViewById<View>(R.id.pk_settlement_blue_level)?.visibility = teamTwoLevelVisible

        // 头顶
        findViewById<View>(R.id.pk_blue_level)?.findViewById<TextView>(R.id.pk_level_text)?.apply {
            text = AppUtil.formatLevelLabel(teamTwoUser?.level ?: 0)
            setBackgroundResource(AppUtil.getPkLevelBackground(teamTwoUser?.level ?: 0))
        }
        // 底部
        findViewById<View>(R.id.pk_blue_level_bottom)?.findViewById<TextView>(R.id.pk_level_text)
            ?.apply {
                text = AppUtil.formatLevelLabel(teamTwoUser?.level ?: 0)
                setBackgroundResource(AppUtil.getPkLevelBackground(teamTwoUser?.level ?: 0))
            }

        // 游戏开始动画页
        findViewById<View>(R.id.pk_game_start_blue_level)?.findViewById<TextView>(R.id.pk_level_text)
            ?.apply {
                text = AppUtil.formatLevelLabel(teamTwoUser?.level ?: 0)
                setBackgroundResource(AppUtil.getPkLevelBackground(teamTwoUser?.level ?: 0))
            }

        // 结算页
        findViewById<View>(R.id.pk_settlement_blue_level)?.findViewById<TextView>(R.id.pk_level_text)
            ?.apply {
                text = AppUtil.formatLevelLabel(teamTwoUser?.level ?: 0)
                setBackgroundResource(AppUtil.getPkLevelBackground(teamTwoUser?.level ?: 0))
            }

        findViewById<TextView>(R.id.pk_blue_name)?.text =
            teamTwoDetail?.displayName ?: "虚位以待"
        findViewById<TextView>(R.id.pk_game_start_blue_name)?.text = teamTwoDetail?.displayName
        findViewById<TextView>(R.id.pk_settlement_blue_name)?.text = teamTwoDetail?.displayName

        // 自己上麦
        if (teamTwoUser?.userId == getSelfUserId()) {
            GlideImageLoader.getInstance().loadAvatar(
                this,
                teamTwoDetail?.avatar,
                findViewById<CircleImageView>(R.id.pk_host_avatar),
                R.drawable.ic_pk_avatar
            )
            findViewById<View>(R.id.pk_host_level)?.findViewById<TextView>(R.id.pk_level_text)?.apply {
                text = AppUtil.formatLevelLabel(teamTwoUser?.level ?: 0)
                setBackgroundResource(AppUtil.getPkLevelBackground(teamTwoUser?.level ?: 0))
            }
            findViewById<TextView>(R.id.pk_host_name)?.text = teamTwoDetail?.displayName
        }


        // Runs after both seat blocks, so with the mic on the host area always shows the user's
        // own profile. The level comes from getUserInfo() rather than from a seat entry.
        if (micEnabled) {
            val userInfo = getOrLoadUser(getSelfUserId())
            GlideImageLoader.getInstance().loadAvatar(
                this,
                userInfo?.avatar,
                findViewById<CircleImageView>(R.id.pk_host_avatar),
                R.drawable.ic_pk_avatar
            )

            findViewById<View>(R.id.pk_host_level)?.let {
                val userInfo2 = getUserInfo()
                it.findViewById<TextView>(R.id.pk_level_text)?.apply {
                    text = AppUtil.formatLevelLabel(userInfo2?.level ?: 0)
                    setBackgroundResource(AppUtil.getPkLevelBackground(userInfo2?.level ?: 0))
                }
            }
            findViewById<TextView>(R.id.pk_host_name)?.text = userInfo?.displayName
        }

        // The room title is refreshed after every seat update.
        refreshRoomTitle(true)
    }

    fun requestRoomPkInfo(roomId: String?, roomCategory: Int) {

        if (!ConvertUtils.isEmptyOrNullString(roomId)) {
            // The non-null assertion relies on isEmptyOrNullString rejecting null. An empty id
            // only logs and sends no request.
            ApiRequests.loadRbInfo(this@PkRoomActivity, roomId!!, roomCategory)
        } else {
            Log.e(selfName, "wtf. requestRoomPkInfo $roomId")
        }
    }

    /**
     * Asks for the level-up record only when the level rose since the last request and no level-up
     * popup is showing. lastIndex moves only when a request is sent, so a call made while the
     * popup is up is retried later. Example: lastIndex 2, currentLevel 4 sends lastLevel=2,
     * currentLevel=4 and leaves lastIndex at 4. A negative lastIndex turns this off.
     */
    fun checkLevelUp() {
        if (lastIndex >= 0 && lastIndex < currentLevel) {
            if (levelUpPopup == null || levelUpPopup?.isShow != true) {

                val bounds = Bundle()
                bounds.putInt("lastLevel", lastIndex)
                bounds.putInt("currentLevel", currentLevel)
                ApiRequests.fetchRoomPkRecord(
                    this@PkRoomActivity, bounds
                )
                lastIndex = currentLevel
            }
        }
    }

    @Throws(MalformedURLException::class, NoSuchAlgorithmException::class)
    override fun showDanmaku(data: JsonObject, self: Boolean) {
        // The base handles the usual danmaku display. This adds a copy to danmu_area only in full
        // screen.
        super.showDanmaku(data, self)
        if (getVideoPlayer()?.isFullScreen == true) {
            findViewById<MyDanmakuView>(R.id.danmu_area)?.addDanmaku(data)
        }
    }

    fun requestVideoPlay(isForceStartGame: Boolean, isOnly: Boolean) {
        Log.i(selfName, "requestVideoPlay $isForceStartGame")
        // Does nothing while a video is already playing, unless isOnly is set.
        if (getVideoPlayer()?.isVideoPlaying != true || isOnly) {
            // The game or video is started only when room online info is present.
            getRoomOnlineInfo()?.let {
                startGameOrPlayVideo(it, true)
            }
            // A forced start also calls startVideoPlay, but only inside the playing check above.
            if (isForceStartGame) {
                startVideoPlay()
            }
        }
    }

    @Deprecated("")
    fun showLevelUp(oldUser: PKUserBean?, newUser: PKUserBean?) {
        // Either snapshot missing means there is nothing to compare.
        if (oldUser == null) return
        if (newUser == null) return

        if (oldUser.level < newUser.level) {
            if (levelUpPopup == null || levelUpPopup?.isShow != true) {

                val bounds = Bundle()
                bounds.putInt("lastLevel", oldUser.level)
                bounds.putInt("currentLevel", newUser.level)
                ApiRequests.fetchRoomPkRecord(
                    this@PkRoomActivity, bounds
                )
            }
        }
    }

    /**
     * Hides all four prepare controls, whatever state they were in.
     */
    fun clearPkActionViews() {
        findViewById<ImageView>(R.id.pk_prepare_search)?.visibility = View.GONE
        findViewById<ImageView>(R.id.pk_prepare)?.visibility = View.GONE
        findViewById<ImageView>(R.id.pk_prepare_cancel)?.visibility = View.GONE
        findViewById<ImageView>(R.id.pk_prepare_want_pk)?.visibility = View.GONE
    }


}
