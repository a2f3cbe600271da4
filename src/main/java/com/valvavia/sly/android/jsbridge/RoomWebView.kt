/*
 * Hosts the voice-room web page and carries out its Agora RTC requests through JS bridge handlers
 * registered at construction. The page must call __joinChannel first, which creates mRtcEngine
 * with rtcEventHandler; before that the role, mute and leave handlers answer "0" or the unchanged
 * role. Engine events reach the page either by calling its __getAllStreamVolume handler or by
 * answering a stored bridge callback once, and currentClientRole is shared by the role handler,
 * joinChannel and onClientRoleChanged. release leaves the channel, destroys the engine and then
 * the WebView.
 */
package com.valvavia.sly.android.jsbridge

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebSettings
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.Gson
import com.netease.nimlib.jsbridge.util.WebViewConfig
import com.valvavia.sly.android.R
import com.valvavia.sly.android.api.AudioVolumeIndication
import com.valvavia.sly.android.api.ChangeRole
import com.valvavia.sly.android.api.DDSystemInfo
import com.valvavia.sly.android.api.JoinChannelSuccess
import com.valvavia.sly.android.bean.room.AgoraArgBean
import com.valvavia.sly.android.util.GameStateManager
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import com.google.gson.reflect.TypeToken
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler

/**
 *  多语音房间的Webview
 */
class RoomWebView : BridgeWebView {

    /**
     * Created by joinChannel and set back to null by __leaveChannel and release; the role, mute
     * and leave handlers check it before touching the engine.
     */
    var mRtcEngine: RtcEngine? = null

    /**
     * When set, it is answered once by onJoinChannelSuccess and then cleared.
     */
    var joinSuccessFunction: CallBackFunction? = null
    var leaveChannelFunction: CallBackFunction? = null
    var setClientRoleFunction: CallBackFunction? = null
    var enableLocalAudioFunction: CallBackFunction? = null
    var enableAllAudioStreamFunction: CallBackFunction? = null

    /**
     * Becomes true once the page has called __getSystemInfo.
     */
    var h5LoadSuccess = false

    /**
     * Role last chosen by joinChannel or __setClientRole, or reported by the engine;
     * __setClientRole compares against it to skip requests that change nothing.
     */
    private var currentClientRole = Constants.CLIENT_ROLE_AUDIENCE

    /**
     * The engine calls these from its own callbacks. Each bridge call is passed to ThreadUtils.runOnUiThread rather
     * than made directly.
     */
    private val rtcEventHandler = object : IRtcEngineEventHandler() {
        // Arrives at the interval set by enableAudioVolumeIndication in joinChannel (1000 ms); the
        // page's reply is ignored.
        override fun onAudioVolumeIndication(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>, totalVolume: Int) {
            ThreadUtils.runOnUiThread {
                val json = Gson().toJson(AudioVolumeIndication(speakers, totalVolume))
                LogUtils.i("RoomWebView -> call __getAllStreamVolume()")
                callHandler("__getAllStreamVolume", json) { }
            }

        }

        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            ThreadUtils.runOnUiThread {
                // Without a stored callback the event is dropped; after answering, the callback is
                // cleared so a later join event cannot answer it twice.
                if (joinSuccessFunction != null) {
                    val json = Gson().toJson(JoinChannelSuccess(channel, uid, elapsed))
                    joinSuccessFunction!!.onCallBack(json)
                    joinSuccessFunction = null
                }
            }

        }

        // __setClientRole answers its callback here once the engine reports the role change, or
        // directly when no change will be reported.
        override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
            ThreadUtils.runOnUiThread {
                // Updated even when no __setClientRole call is waiting, so the recorded role
                // follows what the engine reports.
                currentClientRole = newRole
                if (setClientRoleFunction != null) {
                    val json = Gson().toJson(ChangeRole(oldRole, newRole))
                    setClientRoleFunction!!.onCallBack(json)
                    setClientRoleFunction = null
                }
            }

        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            super.onNetworkQuality(uid, txQuality, rxQuality)
        }

        override fun onAudioRouteChanged(routing: Int) {
            super.onAudioRouteChanged(routing)
        }

        override fun onUserOffline(uid: Int, reason: Int) {
        }
    }

    constructor(context: Context) : super(context) {
        initWebView(context)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initWebView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initWebView(context)
    }

    fun release() {
        // Drops to audience and leaves before RtcEngine.destroy, then destroys the WebView itself,
        // which is not usable afterwards.
        mRtcEngine?.run {
            this.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
            this.leaveChannel()
            RtcEngine.destroy()
        }
        mRtcEngine = null
        destroy()
    }

    fun initWebView(context: Context) {
        setDefaultHandler(DefaultHandler())
        setBackgroundColor(resources.getColor(R.color.dd_room_bg))
        val webSettings = settings
        // Pages load from the network each time, and page audio may start without a user tap.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.mediaPlaybackRequiresUserGesture = false
        WebViewConfig.setWebSettings(context, webSettings, context.applicationInfo.dataDir)

        //禁掉addjavascrptInterface
        WebViewConfig.removeJavascriptInterfaces(this)
        // 关闭debug
        WebViewConfig.setWebViewAllowDebug(false)
        //允许第三方cookie
        WebViewConfig.setAcceptThirdPartyCookies(this)

        registerBridgeHandlers()
    }

    fun registerBridgeHandlers() {

        registerHandler("__joinChannel") { data, callback ->
            LogUtils.i("RoomWebView -> __joinChannel")
            // The page sends JSON that Gson maps onto AgoraArgBean.
            val argBean = Gson().fromJson<AgoraArgBean>(
                data,
                object :
                    TypeToken<AgoraArgBean?>() {}.type
            )
            // The page receives the engine's join return code as a string (0 joined, below 0 failed), or "-1"
            // when joinChannel caught an exception.
            callback.onCallBack("" + joinChannel(argBean))
        }

        registerHandler("__leaveChannel") { data, callback ->
            LogUtils.i("RoomWebView -> __leaveChannel")
            // The callback is answered here with leaveChannel's return code before the engine is
            // destroyed; with no engine it gets "0".
            leaveChannelFunction = callback
            mRtcEngine?.run {
                this.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
                callback.onCallBack("" + this.leaveChannel())
                RtcEngine.destroy()
                mRtcEngine = null
            } ?: run {
                callback.onCallBack("0")
            }

        }

        registerHandler("__setClientRole") { data, callback ->
            LogUtils.i("RoomWebView -> __setClientRole")
            setClientRoleFunction = callback
            // With no engine the page is told the role is unchanged, as ChangeRole(current,
            // current), and the stored callback is cleared.
            mRtcEngine ?: return@registerHandler answerClientRole(callback)

            val argBean = Gson().fromJson<AgoraArgBean>(data, object : TypeToken<AgoraArgBean?>() {}.type)
            // Only "host" and "audience" are accepted; any other value, including null, is
            // answered as no change. Example: current audience and type "host" selects broadcaster
            // and leaves the callback stored until onClientRoleChanged answers it.
            val role = if (argBean.type == "host") Constants.CLIENT_ROLE_BROADCASTER
            else if (argBean.type == "audience") Constants.CLIENT_ROLE_AUDIENCE else null
            if (role == null || role == currentClientRole) return@registerHandler answerClientRole(callback)
            // Recorded before the engine call, so a repeat request with the same type is answered
            // at once as no change.
            currentClientRole = role
            if (!TextUtils.isEmpty(argBean.type)) {
                if (argBean.type.equals("host")) {
                    mRtcEngine?.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
                } else if (argBean.type.equals("audience")) {
                    mRtcEngine?.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
                }
            }
        }

        registerHandler("__enableLocalAudio") { data, callback ->
            LogUtils.i("RoomWebView -> __enableLocalAudio")
            enableLocalAudioFunction = callback
            mRtcEngine ?: return@registerHandler callback.onCallBack("0")

            val argBean = Gson().fromJson<AgoraArgBean>(
                data,
                object : TypeToken<AgoraArgBean?>() {}.type
            )
            // isState true unmutes the local stream and false mutes it; the page gets the engine's
            // return code, or "0" with no engine.
            val code = mRtcEngine?.muteLocalAudioStream(!argBean.isState)
            callback.onCallBack("" + code)
        }

        registerHandler("__enableAllAudioStream") { data, callback ->
            LogUtils.i("RoomWebView -> __enableAllAudioStream")
            enableAllAudioStreamFunction = callback
            mRtcEngine ?: return@registerHandler callback.onCallBack("0")

            val argBean =
                Gson().fromJson<AgoraArgBean>(data, object : TypeToken<AgoraArgBean?>() {}.type)
            // Same mapping for all remote streams: isState true lets them play, false mutes them.
            val code = mRtcEngine?.muteAllRemoteAudioStreams(!argBean.isState)
            callback.onCallBack("" + code)
        }


        registerHandler("__getSystemInfo") { data, callback ->
            val ddSystemInfo = DDSystemInfo()
            LogUtils.i("RoomWebView -> __getSystemInfo:${Gson().toJson(ddSystemInfo)}")
            callback?.onCallBack(Gson().toJson(ddSystemInfo))
            h5LoadSuccess = true
        }

    }

    /**
     * Clears the pending role callback and reports the current role as both old and new.
     */
    private fun answerClientRole(callback: CallBackFunction) {
        setClientRoleFunction = null
        callback.onCallBack(Gson().toJson(ChangeRole(currentClientRole, currentClientRole)))
    }

    /**
     * 创建RtcEngine并加入频道，出现异常时返回-1（失败）
     */
    fun joinChannel(argBean: AgoraArgBean) = try {
        // Each call creates a new engine and replaces the reference held in mRtcEngine.
        mRtcEngine = RtcEngine.create(context, argBean.agoraAppID, rtcEventHandler)
        mRtcEngine?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        mRtcEngine?.apply {

            // The second argument is 3 while GameStateManager reports a game in progress and 4
            // otherwise; the first is always 5.
            if (GameStateManager.getInstance().isInGame()) {
                setAudioProfile(5, 3)
            } else {
                setAudioProfile(5, 4)
            }

            //默认外放
            setDefaultAudioRoutetoSpeakerphone(true)

            // 设置音量提示
            enableAudioVolumeIndication(1000, 3, true)

            // Unlike __setClientRole, a null, empty or "audience" type gives audience and every
            // other value gives broadcaster; the chosen role is recorded in currentClientRole.
            setClientRole(
                (if (TextUtils.isEmpty(argBean.type) || argBean.type == "audience") Constants.CLIENT_ROLE_AUDIENCE else Constants.CLIENT_ROLE_BROADCASTER)
                    .also { currentClientRole = it }
            )
        }

        // The engine's return value is the function's result; any exception while creating,
        // configuring or joining gives -1 instead.
        mRtcEngine!!.joinChannel(argBean.token, argBean.channel, null, argBean.uid.toInt())
    } catch (e: Exception) {
        e.printStackTrace()
        -1
    }
}
