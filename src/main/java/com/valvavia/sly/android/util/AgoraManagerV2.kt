package com.valvavia.sly.android.util

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.valvavia.sly.android.bean.room.AgoraChannelBean
import com.valvavia.sly.android.event.AgoraVolumeEvent
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import org.greenrobot.eventbus.EventBus

/**
 * The room voice chat: one voice engine, the channel of the room joined with its token, the
 * user's role (host speaks, audience listens), microphone and speaker mutes, and the voice
 * effect. Speaker volumes are posted as [AgoraVolumeEvent]s.
 */
class AgoraManagerV2 private constructor() {

    private var engine: RtcEngine? = null
    private var channelBean: AgoraChannelBean? = null
    private var otherChannelBean: AgoraChannelBean? = null
    private var role = Constants.CLIENT_ROLE_AUDIENCE

    private val eventHandler = object : IRtcEngineEventHandler() {
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            LogUtils.i("AgoraManagerV2 -> onJoinChannelSuccess $channel")
        }

        override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>?, totalVolume: Int) {
            speakers?.forEach { EventBus.getDefault().post(AgoraVolumeEvent(null, it)) }
        }
    }

    /** Creates the engine for a room and joins its channel unless [AgoraChannelBean.joinChannel] is off. */
    fun initAudio(context: Context, bean: AgoraChannelBean?, handler: IRtcEngineEventHandler?) {
        if (engine == null) {
            engine = RtcEngine.create(context.applicationContext, "YOUR_AGORA_APP_ID", handler ?: eventHandler)
            engine?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
            engine?.setDefaultAudioRoutetoSpeakerphone(true)
            engine?.enableAudioVolumeIndication(1000, 3, true)
        }
        channelBean = bean
        if (bean != null && bean.joinChannel) {
            joinChannel(bean)
        }
    }

    /** Joins the room's channel as audience. */
    fun joinChannel(bean: AgoraChannelBean?) {
        val channel = bean ?: return
        channelBean = channel
        role = Constants.CLIENT_ROLE_AUDIENCE
        engine?.setClientRole(role)
        engine?.joinChannel(channel.swToken, channel.id, null, currentUid())
    }

    /** A PK room: the own team's channel is joined; the other team's is kept for later. */
    fun joinChannels(context: Context, mine: AgoraChannelBean?, other: AgoraChannelBean?) {
        otherChannelBean = other
        initAudio(context, mine, null)
    }

    fun getChannelBean(): AgoraChannelBean? = channelBean

    fun leaveChannel() {
        engine?.leaveChannel()
        channelBean = null
        otherChannelBean = null
    }

    fun release() {
        leaveChannel()
        if (engine != null) {
            RtcEngine.destroy()
            engine = null
        }
    }

    /** "host" while the user may speak, else "audience". */
    fun getClientRole(): String = if (role == Constants.CLIENT_ROLE_BROADCASTER) "host" else "audience"

    fun switchToAudience() {
        role = Constants.CLIENT_ROLE_AUDIENCE
        engine?.setClientRole(role)
    }

    /** Opens (as host) or closes the microphone. */
    fun setMicrophoneEnabled(enabled: Boolean) {
        if (enabled && role != Constants.CLIENT_ROLE_BROADCASTER) {
            role = Constants.CLIENT_ROLE_BROADCASTER
            engine?.setClientRole(role)
        }
        engine?.muteLocalAudioStream(!enabled)
    }

    /** Plays (true) or silences the other speakers. */
    fun setAudioEnabled(enabled: Boolean) {
        engine?.muteAllRemoteAudioStreams(!enabled)
    }

    /** The voice effect (0 to 5) the user chose; kept across rooms. */
    fun setAudioEffect(type: Int) {
        SPStaticUtils.put(AUDIO_EFFECT_KEY, type)
    }

    fun getAudioEffectType(): Int = SPStaticUtils.getInt(AUDIO_EFFECT_KEY, 0)

    private fun currentUid(): Int = AppUtil.getCurrentUser()?.uid?.toInt() ?: 0

    companion object {
        private const val AUDIO_EFFECT_KEY = "audio_effect_type"
        private val sInstance: AgoraManagerV2 by lazy { AgoraManagerV2() }

        @JvmStatic
        fun getInstance(): AgoraManagerV2 = sInstance

        fun instance(): AgoraManagerV2 = sInstance
    }
}
