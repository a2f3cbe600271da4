// Stand-in for the Agora voice SDK (io.agora.rtc), which can't run here: the event handler the app passes to the engine.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    /** One speaker's volume in a volume indication; uid 0 is the local user. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
        public String channelId;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel() {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onLocalAudioStateChanged(int state, int error) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
