// Stand-in for the Agora voice SDK (io.agora.rtc), which can't run here: constants the app passes.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    public static final int AUDIO_ROUTE_EARPIECE = 1;
    public static final int AUDIO_ROUTE_SPEAKERPHONE = 3;
    public static final int LOCAL_AUDIO_STREAM_STATE_STOPPED = 0;
    public static final int LOCAL_AUDIO_STREAM_STATE_RECORDING = 1;
    public static final int LOCAL_AUDIO_STREAM_ERROR_OK = 0;
    public static final int USER_OFFLINE_QUIT = 0;
    public static final int ERR_OK = 0;
    public static final int ERR_INVALID_ARGUMENT = -2;
    public static final int ERR_NOT_READY = -3;
    public static final int ERR_REFUSED = -5;
}
