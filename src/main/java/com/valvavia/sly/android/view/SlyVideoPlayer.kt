/*
 * Wraps two stream views, a playback view, a danmaku overlay and a network delay view in one
 * FrameLayout, and switches which one is shown. The show methods hide the other views and set the
 * full-screen buttons from the shared fullScreen flag. enterFullScreen and exitFullScreen flip
 * that flag, rotate the activity by the stored video size, and notify both the single listener and
 * every weakly held listener. The start methods lower quality or standby time to match the current
 * user's privileges before handing off to a stream view. Most other methods forward to one child
 * and do nothing when that child is null.
 */
package com.valvavia.sly.android.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.db.MyAccountDBInfo
import com.valvavia.sly.android.sdk.SlySdk
import com.valvavia.sly.android.sdk.bean.ConnectInfo
import com.valvavia.sly.android.sdk.bean.CustomKeyBean
import com.valvavia.sly.android.sdk.bean.GameConfigInfo
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.sdk.view.PgVideoView
import com.valvavia.sly.android.sdk.view.SlyVideoView
import com.valvavia.sly.android.sdk.view.VideoPlayViewNew
import com.valvavia.sly.android.util.AppUtil
import java.lang.ref.WeakReference

/**
 * enterFullScreen, exitFullScreen and requestLandscape cast context to Activity with a hard cast,
 * so they throw ClassCastException when they reach the rotation step with any other context.
 */
class SlyVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {

        /**
         * Mode codes passed to onVideoModeChanged: exitModeCode on leaving full screen and
         * enterModeCode on entering it. They are vars in the companion, so a change applies to
         * every player instance.
         */
        var exitModeCode = 1001
        var enterModeCode = 1002

        /**
         * Takes the player as a parameter because companion code has no instance. Sitting in the
         * same class lets it reach the private stream view fields.
         */
        private fun startFullScreenViews(player: SlyVideoPlayer) {
            player.slyVideoView?.startFullScreen()
            player.pgVideoView?.startFullScreen()
        }
    }

    /**
     * Child views are filled in initViews. Each stays null if the layout lacks its id, and every
     * use goes through ?., so a missing view skips the call.
     */
    private var slyVideoView: SlyVideoView? = null
    private var pgVideoView: PgVideoView? = null
    private var videoPlayView: VideoPlayViewNew? = null
    private var danmakuView: MyDanmakuView? = null
    /**
     * Shown only in full screen while a stream view is visible; it is hidden in windowed mode and
     * by exitFullScreen.
     */
    var mGameNetworkDelayView: GameNetworkDelayView? = null

    var mAudioImg: ImageView? = null
    var mFullscreenImg: ImageView? = null
    var mFullscreenImgBg: ImageView? = null

    /**
     * enterFullScreen and exitFullScreen return early when the flag already holds the target
     * value, so listeners hear each change only once.
     */
    private var fullScreen = false

    /**
     * Single strong listener, replaced by setOnVideoModeListener.
     */
    private var listener: VideoModeListener? = null
    /**
     * Weak references, so registered listeners can be collected. Entries whose referent is gone
     * are skipped through get()?. but stay in the list.
     */
    private var listeners: MutableList<WeakReference<VideoModeListener>> = ArrayList()

    /**
     * Set by setVideoSize and zeroed by release and reset. With a 0x0 size, the width >= height
     * test treats the video as landscape.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    /**
     * onVideoModeChanged receives exitModeCode or enterModeCode plus the portrait flag given to
     * the full-screen call. onVideoModeReset fires when a show method runs outside full screen.
     * onShowAudio has an empty default and is not called in this class.
     */
    interface VideoModeListener {
        fun onVideoModeChanged(mode: Int, portrait: Boolean)
        fun onVideoModeReset()
        fun onShowAudio() {}
    }

    /**
     * Runs initViews so the child fields are set before any method can use them.
     */
    init {
        initViews()
    }

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
    }

    /**
     * Shows the first stream view and stops the playback view if it is playing. In full screen,
     * the delay view replaces the full-screen and audio buttons. In windowed mode the two
     * full-screen buttons return and all listeners get onVideoModeReset; mAudioImg is left as it
     * was.
     */
    fun showSlyView() {
        visibility = View.VISIBLE
        slyVideoView?.visibility = View.VISIBLE
        pgVideoView?.visibility = View.GONE
        videoPlayView?.visibility = View.GONE
        if (videoPlayView?.isInPlayingState == true) {
            videoPlayView?.stop()
        }
        if (isFullScreen) {
            mGameNetworkDelayView?.visibility = View.VISIBLE
            mFullscreenImg?.visibility = View.GONE
            mFullscreenImgBg?.visibility = View.GONE
            mAudioImg?.visibility = View.GONE
        } else {
            mGameNetworkDelayView?.visibility = View.GONE
            mFullscreenImg?.visibility = View.VISIBLE
            mFullscreenImgBg?.visibility = View.VISIBLE
            listener?.onVideoModeReset()
            for (it in listeners) {
                it.get()?.onVideoModeReset()
            }
        }
    }

    /**
     * 显示 PG 播放界面
     */
    fun showPgView() {
        // Mirrors showSlyView with the roles of the two stream views swapped.
        visibility = View.VISIBLE
        pgVideoView?.visibility = View.VISIBLE
        slyVideoView?.visibility = View.GONE
        videoPlayView?.visibility = View.GONE
        if (videoPlayView?.isInPlayingState == true) {
            videoPlayView?.stop()
        }
        if (isFullScreen) {
            mGameNetworkDelayView?.visibility = View.VISIBLE
            mFullscreenImg?.visibility = View.GONE
            mFullscreenImgBg?.visibility = View.GONE
            mAudioImg?.visibility = View.GONE
        } else {
            mGameNetworkDelayView?.visibility = View.GONE
            mFullscreenImg?.visibility = View.VISIBLE
            mFullscreenImgBg?.visibility = View.VISIBLE
            listener?.onVideoModeReset()
            for (it in listeners) {
                it.get()?.onVideoModeReset()
            }
        }
    }

    /**
     * Unlike the stream show methods, this hides the delay view even in full screen and stops
     * nothing, because the playback view is the one being shown.
     */
    fun showVideoPlayView() {
        visibility = View.VISIBLE
        videoPlayView?.visibility = View.VISIBLE
        pgVideoView?.visibility = View.GONE
        slyVideoView?.visibility = View.GONE
        mGameNetworkDelayView?.visibility = View.GONE
        if (isFullScreen) {
            mFullscreenImg?.visibility = View.GONE
            mFullscreenImgBg?.visibility = View.GONE
            mAudioImg?.visibility = View.GONE
        } else {
            mFullscreenImg?.visibility = View.VISIBLE
            mFullscreenImgBg?.visibility = View.VISIBLE
            listener?.onVideoModeReset()
            for (it in listeners) {
                it.get()?.onVideoModeReset()
            }
        }
    }

    fun enterFullScreen(portrait: Boolean = false) {
        // The early return below means a second call while already in full screen only logs.
        LogUtils.iTag("sly-SlyVideoPlayer", "startFullScreen:$portrait, $fullScreen")
        if (fullScreen) {
            return
        }
        //设置旋转屏幕
        if (videoWidth >= videoHeight) {
            if (!portrait) {
                (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }
        // The flag is set before listeners run, so a listener that reads isFullScreen sees true.
        fullScreen = true
        listener?.onVideoModeChanged(enterModeCode, portrait)
        for (it in listeners) {
            it.get()?.onVideoModeChanged(enterModeCode, portrait)
        }
        // The stream views enter full screen 200 ms after the listeners have been told.
        postDelayed({ startFullScreenViews(this@SlyVideoPlayer) }, 200)
        // The delay view appears only when a stream view, not the playback view, is visible.
        if (slyVideoView?.visibility == View.VISIBLE || pgVideoView?.visibility == View.VISIBLE) {
            mGameNetworkDelayView?.visibility = View.VISIBLE
        }
    }

    /**
     * 启动游戏
     */
    fun startGame(
        connection: ConnectInfo?,
        eventObserver: EventObserver?
    ): Boolean? {
        // Focus goes to the stream view so it receives key events once the game starts.
        slyVideoView?.isFocusable = true
        slyVideoView?.isFocusableInTouchMode = true
        slyVideoView?.requestFocus()

        // Quality is read from the global config, but only the stream view's quality is lowered.
        // Only an explicit blu_ray false downgrades 4 to 1, so a null user or privilege keeps 4.
        val gameConfig = SlySdk.getGlobalGameConfig()
        if (gameConfig?.quality == 4) {
            val currentUser = AppUtil.getCurrentUser()
            if (currentUser?.privilege?.blu_ray == false) {
                slyVideoView?.quality = 1
            }
        }
        // 用户权益不足时把 standbyTime 降为 1
        if (slyVideoView?.gameConfigInfo?.standbyTime == 2) {
            // Standby 2 drops to 1 only when standby_time is exactly 5, and the game then starts
            // at once, skipping the standby 3 check below.
            val currentUser = AppUtil.getCurrentUser()
            if (currentUser?.privilege?.standby_time == 5) {
                slyVideoView?.standbyTime = 1
                return slyVideoView?.startGame(connection, eventObserver)
            }
        }
        if (slyVideoView?.gameConfigInfo?.standbyTime == 3) {
            val currentUser = AppUtil.getCurrentUser()
            // Any standby_time other than exactly 15 counts as lacking permission, including a
            // null user. For example, privilege 5 with standby 3 gives standby 1.
            val noPermission =
                !(currentUser?.privilege?.standby_time == 15)
            if (noPermission) {
                slyVideoView?.standbyTime = 1
            }
        }
        // Returns null when the stream view is missing; otherwise returns what its startGame
        // reports.
        return slyVideoView?.startGame(connection, eventObserver)
    }

    /**
     * Applies the same privilege rules as startGame, with two differences: a quality 4 downgrade
     * is written back through saveGlobalGameConfig, so it outlasts this view, and no focus is
     * requested.
     */
    fun startPgGame(
        connection: ConnectInfo?,
        eventObserver: EventObserver?
    ): Boolean? {
        Log.i("webrtc", "startGameForPgRTC")
        val globalGameConfig = SlySdk.getGlobalGameConfig()
        if (globalGameConfig?.quality == 4) {
            val currentUser = AppUtil.getCurrentUser()
            if (currentUser?.privilege?.blu_ray == false) {
                val gameConfigInfo = SlySdk.getGlobalGameConfig()
                gameConfigInfo?.quality = 1
                SlySdk.saveGlobalGameConfig(gameConfigInfo)
            }
        }
        // 用户权益不足时把 standbyTime 降为 1
        if (pgVideoView?.gameConfigInfo?.standbyTime == 2) {
            val currentUser = AppUtil.getCurrentUser()
            if (currentUser?.privilege?.standby_time == 5) {
                pgVideoView?.standbyTime = 1
                return pgVideoView?.startGame(connection, eventObserver)
            }
        }
        if (pgVideoView?.gameConfigInfo?.standbyTime == 3) {
            val currentUser = AppUtil.getCurrentUser()
            val noPermission =
                !(currentUser?.privilege?.standby_time == 15)
            if (noPermission) {
                pgVideoView?.standbyTime = 1
            }
        }
        return pgVideoView?.startGame(connection, eventObserver)
    }

    @Synchronized
    fun addOnVideoModeListener(listener: VideoModeListener) {
        // Compares by identity, so adding the same object twice keeps one entry. Synchronized with
        // removeOnVideoModeListener.
        val size = listeners.size
        var i = 0
        while (i < size) {
            if (listeners[i].get() === listener) {
                return
            }
            i++
        }
        listeners.add(WeakReference(listener))
    }

    fun startPlay(connection: ConnectInfo?, eventObserver: EventObserver?) {
        // Showing the playback view first also fires onVideoModeReset when windowed, before
        // playback starts.
        showVideoPlayView()
        videoPlayView?.startPlay(connection, eventObserver)
    }

    fun exitFullScreen(portrait: Boolean = false) {
        if (!fullScreen) {
            return
        }
        // Reverses enterFullScreen: the flag is cleared and listeners are told before both stream
        // views stop full screen at once.
        fullScreen = false
        listener?.onVideoModeChanged(
            exitModeCode, portrait
        )
        for (it in listeners) {
            it.get()?.onVideoModeChanged(exitModeCode, portrait)
        }
        slyVideoView?.stopFullScreen()
        pgVideoView?.stopFullScreen()
        //设置旋转屏幕
        if (videoWidth >= videoHeight) {
            if (!portrait) {
                (context as Activity).requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        }
        // The delay view belongs to full screen only, so it is hidden here unconditionally.
        mGameNetworkDelayView?.visibility = View.GONE
    }

    fun sendDanmaku(content: String, iconDm: Boolean = false, icon: Int = 0) {
        // icon is read only when iconDm is true.
        if (iconDm) {
            danmakuView?.addIconDanmaku(content, icon)
        } else {
            danmakuView?.addTextDanmaku(content)
        }
    }

    fun isPortrait(): Boolean {
        // True only when strictly taller than wide; a square or 0x0 size gives false.
        return videoWidth < videoHeight
    }

    fun isVideoPlaying(): Boolean {
        return videoPlayView?.isInPlayingState ?: false
    }

    fun requestLandscape(): Boolean {
        // Requests sensor portrait and returns true only for a taller-than-wide video such as
        // 720x1280. For 1280x720 or 0x0 it changes nothing and returns false.
        if (videoWidth < videoHeight) {
            (context as Activity).requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            return true
        }
        return false
    }

    fun releasePlayers() {
        // Tears down all three players and the danmaku view regardless of connection state. It
        // also zeroes the size, so isPortrait reads false afterwards.
        slyVideoView?.destroy()
        pgVideoView?.destroy()
        videoPlayView?.release()

        setVideoSize(0, 0)
        danmakuView?.release()
    }

    fun destroyActiveViews() {
        // Destroys only stream views whose state is CONNECTED; the playback view and danmaku view
        // are untouched.
        if (isPcConnected) {
            slyVideoView?.destroy()
            setVideoSize(0, 0)
        }
        if (isPgConnected) {
            pgVideoView?.destroy()
            setVideoSize(0, 0)
        }
    }

    @Synchronized
    fun removeOnVideoModeListener(listener: VideoModeListener) {
        // Removes the first entry whose referent is this listener. Cleared weak entries are not
        // pruned.
        val size = listeners.size
        var i = 0
        while (i < size) {
            if (listeners[i].get() === listener) {
                listeners.removeAt(i)
                return
            }
            i++
        }
    }

    fun setDmShowOrHide(isShow: Boolean) {
        if (isShow) {
            danmakuView?.show()
        } else {
            danmakuView?.hide()
        }
    }

    /**
     * The property and the function forms below read the same flag. The JvmName annotations keep
     * the function names on the JVM apart from the property getters.
     */
    val isFullScreen: Boolean
        get() = fullScreen

    // Callers also read these in call form.
    @JvmName("isFullScreenNow")
    fun isFullScreen(): Boolean = fullScreen

    @JvmName("isPcConnectedNow")
    fun isPcConnected(): Boolean = isPcConnected

    @JvmName("isPgConnectedNow")
    fun isPgConnected(): Boolean = isPgConnected

    @get:JvmName("gameConfigInfoForPcRTCValue")
    val gameConfigInfoForPcRTC: GameConfigInfo?
        get() = getGameConfigInfoForPcRTC()

    @get:JvmName("gameConfigInfoForPgRTCValue")
    val gameConfigInfoForPgRTC: GameConfigInfo?
        get() = getGameConfigInfoForPgRTC()

    val isPcConnected: Boolean
        get() {
            // TextUtils.equals returns false when the view or its state is null, so a missing view
            // reads as not connected.
            return TextUtils.equals(
                slyVideoView?.mConnectionState,
                "CONNECTED"
            )
        }

    val isPgConnected: Boolean
        get() {
            return TextUtils.equals(
                pgVideoView?.mConnectionState,
                "CONNECTED"
            )
        }

    val isPcCustomKeySet: Boolean
        get() {
            // Reports the custom-key flag only while connected, and gives false when the flag is
            // null.
            return if (TextUtils.equals(
                    slyVideoView?.mConnectionState,
                    "CONNECTED"
                )
            ) {
                slyVideoView?.isCustomSetKey ?: false
            } else {
                false
            }
        }

    fun setNeedMute(needMute: Boolean) {
        // Each active source receives the mute, so both stream views and the playback view can
        // receive it in one call.
        if (isPcConnected) {
            slyVideoView?.setNeedMute(needMute)
        }
        if (isPgConnected) {
            pgVideoView?.setNeedMute(needMute)
        }
        if (videoPlayView?.isInPlayingState == true) {
            videoPlayView?.setNeedMute(needMute)
        }
    }

    /**
     * 设置视频缩放类型
     */
    fun setScreenScaleType(type: Int) {
        // Only one stream view receives the type, the first one when both are connected.
        if (isPcConnected) {
            slyVideoView?.setScreenScaleType(type)
        } else if (isPgConnected) {
            pgVideoView?.setScreenScaleType(type)
        }
    }

    /**
     * 加载存档列表
     * @param type 保存到 mType
     */
    fun loadArchiveList(type: Int = 0, shareNo: String = "") {
        // updateShareNo passes mType back in to reload with a new share number.
        this.mType = type
        slyVideoView?.getArchiveListData(shareNo)
    }

    /**
     * 获取到是否使用存档了
     */
    fun getUseArchiveType() {
        slyVideoView?.getUseArchiveType()
    }

    var mType = 0

    fun hideAll() {
        // Hides the container, every child and every button, then destroys connected stream views
        // and stops playback. The fullScreen flag is left as it is.
        visibility = View.GONE
        slyVideoView?.visibility = View.GONE
        pgVideoView?.visibility = View.GONE
        videoPlayView?.visibility = View.GONE
        mFullscreenImg?.visibility = View.GONE
        mFullscreenImgBg?.visibility = View.GONE
        mAudioImg?.visibility = View.GONE
        mGameNetworkDelayView?.visibility = View.GONE

        destroyActiveViews()
        if (videoPlayView?.isInPlayingState == true) {
            videoPlayView?.stop()
        }
    }

    private fun initViews() {
        // The layout is attached to this view, and each field comes from an id in it.
        LayoutInflater.from(context)
            .inflate(R.layout.sly_video_player, this)
        slyVideoView =
            findViewById<SlyVideoView>(R.id.sly_video_view)
        pgVideoView =
            findViewById<PgVideoView>(R.id.pg_video_view)
        // This id is resolved from com.synenix.cloudgame.R, not this module's R. The inflated layout
        // must still contain it, or the field stays null.
        videoPlayView =
            findViewById<VideoPlayViewNew>(com.synenix.cloudgame.R.id.video_player_view)
        mAudioImg = findViewById<ImageView>(R.id.audio_img)
        mFullscreenImg = findViewById<ImageView>(R.id.fullscreen_img)
        mFullscreenImgBg = findViewById<ImageView>(R.id.fullscreen_bg)
        danmakuView =
            findViewById<MyDanmakuView>(R.id.danmaku_view)
        mGameNetworkDelayView =
            findViewById<GameNetworkDelayView>(R.id.gnd_view)
    }

    //转发一下
    fun changeKeyTransparency(keyTransparency: Int) {
        slyVideoView?.keyTransparencyChanged(keyTransparency)
    }

    //转发一下
    fun changeVirtualKeyboard(gameConfigInfo: GameConfigInfo?) {
        slyVideoView?.virtualKeyboardChanged(gameConfigInfo)
    }

    fun dismissPcGame(gameConfigInfo: GameConfigInfo?) {
        // The dismiss, continue, reconnect and restart methods below each target one stream view
        // without checking its connection state.
        slyVideoView?.dismiss(gameConfigInfo)
    }

    fun dismissPgGame(gameConfigInfo: GameConfigInfo?) {
        pgVideoView?.dismiss(gameConfigInfo)
    }

    fun continuePcGame() {
        slyVideoView?.continueGame()
    }

    fun continuePgGame() {
        pgVideoView?.continueGame()
    }

    fun reconnectPcGame() {
        slyVideoView?.reconnectGame()
    }

    fun reconnectPgGame() {
        pgVideoView?.reconnectGame()
    }

    fun retryStartPcGame(eventObserver: EventObserver?) {
        slyVideoView?.retryStartGame(eventObserver)
    }

    fun getGameConfigInfoForPcRTC(): GameConfigInfo? {
        return slyVideoView?.gameConfigInfo
    }

    fun getGameConfigInfoForPgRTC(): GameConfigInfo? {
        return pgVideoView?.gameConfigInfo
    }

    fun restartPcGame(standbyTime: Int = -2,
                      networkLevel: Int = -2
    ) {
        // The -2 defaults are passed through unchanged to the stream view.
        slyVideoView?.restartGame(standbyTime, networkLevel)
    }

    fun restartPgGame() {
        pgVideoView?.restartGame()
    }

    fun tryOutVirtualKey(keyOpacity: Int, config: String) {
        slyVideoView?.tryOutVirtualKey(keyOpacity, config)
    }

    fun getVideoPlayer(): VideoPlayViewNew? {
        // Exposes the playback view itself; updateSource reaches its inner player through
        // getPlayer().
        return videoPlayView
    }

    fun saveArchive(gameVersionId: Long) {
        slyVideoView?.saveArchiveData(gameVersionId)
    }

    fun loadArchive(archiveId: Long) {
        slyVideoView?.loadArchiveData(archiveId)
    }

    fun saveVbResponse(vbResponse: JsonObject? = null) {
        slyVideoView?.saveVbResponse(vbResponse)
    }

    fun exitLoadingGame() {
        slyVideoView?.loadingExitGame()
    }

    fun sendDanmakuData(data: JsonObject) {
        danmakuView?.addDanmakuData(data)
    }

    fun showSoftInput() {
        slyVideoView?.showSoftInput()
    }

    fun setPcRTCHasControl(hasControl: Boolean) {
        slyVideoView?.setMHasControl(hasControl)
    }

    fun setAudioEnabled(enable: Boolean) {
        slyVideoView?.setAudioEnabled(enable)
    }

    fun setDmVisibility(visibility: Int) {
        danmakuView?.visibility = visibility
    }

    fun setCustomKey(customKeyBean: CustomKeyBean) {
        slyVideoView?.customSet(customKeyBean)
    }

    fun startGameWithAccount(myAccountDBInfo: MyAccountDBInfo) {
        // Passes the stored account name, password and rsaVersion straight to the stream view.
        slyVideoView?.startGameUpNumber(
            myAccountDBInfo.accountName,
            myAccountDBInfo.accountPassword,
            myAccountDBInfo.rsaVersion
        )
    }

    fun setOnVideoModeListener(listener: VideoModeListener) {
        // Replaces the single listener rather than adding one. Listeners from
        // addOnVideoModeListener are still notified alongside it.
        this.listener = listener
    }

    fun switchVideoH264() {
        slyVideoView?.switchVideoH264()
    }

    fun showKeyboard() {
        slyVideoView?.showKeyboard()
    }


    /**
     * 删除我的Vb成功
     */

    fun deleteVbSuccess() {
        slyVideoView?.deleteMyVbSuccess()
    }

    // The play screen calls these: each goes to the stream view or playback view that holds the thing.
    fun stopPlayback() {
        // Stops only the playback view, even while a stream view is showing.
        videoPlayView?.stop()
    }

    fun stopPlay() = stopPlayback()

    fun releaseVideo() = releasePlayers()

    fun resetView() = resetState()

    /** Popups over the full-screen video take their dark look. */
    fun isDarkTheme(): Boolean = fullScreen

    fun isPlaying(): Boolean = isVideoPlaying()

    fun showPcView() = showSlyView()

    fun restartGame() {
        // Goes to the second stream view only when it is connected. Otherwise the first is
        // restarted with its -2 defaults, whether connected or not.
        if (isPgConnected) restartPgGame() else restartPcGame()
    }

    /** Leaves full screen when in it, else enters it. */
    fun toggleOrientation() {
        // Passes the video's own shape as portrait: a 720x1280 video enters full screen without
        // rotation, while 1920x1080 rotates to landscape.
        if (fullScreen) exitFullScreen(isPortrait()) else enterFullScreen(isPortrait())
    }

    /** Back in full screen leaves full screen; otherwise the screen closes. */
    fun handleBackPressed() {
        // Uses as?, so outside full screen a non-Activity context makes this do nothing.
        if (fullScreen) exitFullScreen(isPortrait()) else (context as? Activity)?.finish()
    }

    fun resetState() {
        // Unlike exitFullScreen, this notifies no listener and changes no child view or
        // orientation. A later enterFullScreen will run because the flag is now false.
        fullScreen = false
        setVideoSize(0, 0)
    }

    @Suppress("FunctionName")
    fun LandscapeInboard(): Boolean = !isPortrait()

    fun showTextInput() = showSoftInput()

    fun updateGameConfigInfo(info: GameConfigInfo?) = changeVirtualKeyboard(info)

    /**
     * Builds a CustomKeyBean from mode and config and forwards it the same way setCustomKey does.
     */
    fun applyKeyConfig(mode: Int, config: String?) = setCustomKey(CustomKeyBean(mode = mode, config = config))

    /**
     * Uses the last stored mType, which is 0 if loadArchiveList has never been called.
     */
    fun updateShareNo(shareNo: String) = loadArchiveList(mType, shareNo)

    /** Points the live view at another source address and prepares it again. */
    fun updateSource(url: String) {
        // Nothing happens when the playback view or its player is null. Otherwise a UrlSource
        // built from url replaces the source before prepare runs.
        videoPlayView?.getPlayer()?.apply {
            setDataSource(com.aliyun.player.source.UrlSource().also { it.uri = url })
            prepare()
        }
    }

    fun setMicrophoneMute(mute: Boolean) {
        slyVideoView?.setMicrophoneMute(mute)
    }

    @get:JvmName("useArchiveTypeValue")
    val useArchiveType: Unit
        get() = getUseArchiveType()

    /**
     * Starts as true without touching the danmaku view. Only a set forwards to setDmShowOrHide, so
     * the stored value and the view can differ until the first set.
     */
    var dmShowOrHide: Boolean = true
        @JvmName("dmShowOrHideSet") set(value) {
            field = value
            setDmShowOrHide(value)
        }

    /** The gamepad layout of the float-ball menu: quick-chat words, analog keys and patterns for the stream. */
    var micList: com.valvavia.sly.android.activity.MicListResponse? = null
    /**
     * Plain holders, set through SetControllerKey and onConfigChangeRes; nothing in this class
     * reads them.
     */
    var controllerKeys: String? = null
    var keyPatterns: String? = null

    @Suppress("FunctionName")
    fun SetMicList(list: com.valvavia.sly.android.activity.MicListResponse) {
        micList = list
    }

    @Suppress("FunctionName")
    fun SetControllerKey(keys: String?) {
        controllerKeys = keys
    }

    fun onConfigChangeRes(res: com.valvavia.sly.android.activity.ConfigChangeResponse) {
        // A disabled response keeps the previous patterns.
        if (res.enabled) keyPatterns = res.patterns
    }
}
