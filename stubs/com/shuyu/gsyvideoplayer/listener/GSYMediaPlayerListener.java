// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by the registry): what the manager tells the
// player that is playing.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onVideoPause();

    void onVideoResume();

    void onCompletion();
}
