// Stand-in for the Agora voice SDK (io.agora.rtc), which can't run here: a local engine with no network and no audio
// device. It keeps the channel, role and mute states the app sets and reports them to the event handler it was given.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * onNetworkQuality and onUserOffline are never raised here, since there is no network and there
 * are no remote users. The real engine calls them as quality changes and as users leave.
 */
public class RtcEngine {
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean speakerphone;
    private boolean localMuted;
    private boolean remoteMuted;
    private String channel;
    private int uid;
    private int volumeInterval;
    private boolean volumeVad;
    private boolean destroyed;

    private final Runnable volumeTick = new Runnable() {
        @Override
        public void run() {
            if (destroyed || channel == null || volumeInterval <= 0) {
                return;
            }
            // Nothing is captured or played here, so every speaker is silent.
            IRtcEngineEventHandler.AudioVolumeInfo local = new IRtcEngineEventHandler.AudioVolumeInfo();
            local.uid = 0;
            local.volume = 0;
            local.vad = 0;
            local.channelId = channel;
            IRtcEngineEventHandler.AudioVolumeInfo[] speakers = localMuted
                    ? new IRtcEngineEventHandler.AudioVolumeInfo[0]
                    : new IRtcEngineEventHandler.AudioVolumeInfo[]{local};
            handler.onAudioVolumeIndication(speakers, 0);
            main.postDelayed(this, volumeInterval);
        }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("context and appId are required");
        }
        if (instance != null) {
            instance.release();
        }
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    private void release() {
        destroyed = true;
        main.removeCallbacks(volumeTick);
        channel = null;
    }

    private void report(Runnable r) {
        if (handler != null && !destroyed) {
            main.post(r);
        }
    }

    public int setChannelProfile(int profile) {
        if (profile != Constants.CHANNEL_PROFILE_COMMUNICATION && profile != Constants.CHANNEL_PROFILE_LIVE_BROADCASTING) {
            return Constants.ERR_INVALID_ARGUMENT;
        }
        channelProfile = profile;
        return Constants.ERR_OK;
    }

    /**
     * Both arguments are ignored, while the real engine applies the audio profile and scenario it
     * is given.
     */
    public int setAudioProfile(int profile, int scenario) {
        return Constants.ERR_OK;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        speakerphone = defaultToSpeaker;
        return Constants.ERR_OK;
    }

    /**
     * smooth is ignored and volumeVad is never read, so vad stays 0. The real engine smooths the
     * reported volumes and fills in voice activity for the local user when reportVad is true.
     */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeInterval = interval;
        volumeVad = reportVad;
        main.removeCallbacks(volumeTick);
        if (channel != null && interval > 0) {
            main.postDelayed(volumeTick, interval);
        }
        return Constants.ERR_OK;
    }

    public int setClientRole(int newRole) {
        if (newRole != Constants.CLIENT_ROLE_BROADCASTER && newRole != Constants.CLIENT_ROLE_AUDIENCE) {
            return Constants.ERR_INVALID_ARGUMENT;
        }
        int old = role;
        role = newRole;
        if (channel != null && old != newRole) {
            report(() -> handler.onClientRoleChanged(old, newRole));
        }
        return Constants.ERR_OK;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (destroyed) {
            return Constants.ERR_NOT_READY;
        }
        if (channelName == null || channelName.isEmpty()) {
            return Constants.ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return Constants.ERR_REFUSED;
        }
        long start = SystemClock.elapsedRealtime();
        channel = channelName;
        // The token and optionalInfo are ignored and no server is contacted. With optionalUid 0
        // the real engine assigns a uid, but here it comes from the clock: start 123456 gives
        // (123456 & 0x7fffffff) | 1 = 123457, which is positive and odd.
        uid = optionalUid != 0 ? optionalUid : (int) (start & 0x7fffffff) | 1;
        int joinedUid = uid;
        report(() -> {
            handler.onJoinChannelSuccess(channelName, joinedUid, (int) (SystemClock.elapsedRealtime() - start));
            if (channelProfile == Constants.CHANNEL_PROFILE_LIVE_BROADCASTING && role == Constants.CLIENT_ROLE_BROADCASTER) {
                handler.onClientRoleChanged(Constants.CLIENT_ROLE_AUDIENCE, Constants.CLIENT_ROLE_BROADCASTER);
            }
            handler.onAudioRouteChanged(speakerphone ? Constants.AUDIO_ROUTE_SPEAKERPHONE : Constants.AUDIO_ROUTE_EARPIECE);
        });
        if (volumeInterval > 0) {
            main.postDelayed(volumeTick, volumeInterval);
        }
        return Constants.ERR_OK;
    }

    public int leaveChannel() {
        if (channel == null) {
            return Constants.ERR_OK;
        }
        channel = null;
        main.removeCallbacks(volumeTick);
        report(handler::onLeaveChannel);
        return Constants.ERR_OK;
    }

    public int muteLocalAudioStream(boolean muted) {
        if (destroyed) {
            return Constants.ERR_NOT_READY;
        }
        localMuted = muted;
        if (channel != null) {
            int state = muted ? Constants.LOCAL_AUDIO_STREAM_STATE_STOPPED : Constants.LOCAL_AUDIO_STREAM_STATE_RECORDING;
            report(() -> handler.onLocalAudioStateChanged(state, Constants.LOCAL_AUDIO_STREAM_ERROR_OK));
        }
        return Constants.ERR_OK;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        if (destroyed) {
            return Constants.ERR_NOT_READY;
        }
        // Only the flag is kept, since nothing is received here. The real engine stops playing
        // remote users' audio while this is true.
        remoteMuted = muted;
        return Constants.ERR_OK;
    }
}
