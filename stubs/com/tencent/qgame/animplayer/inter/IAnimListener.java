// Stand-in for VAP (com.tencent.qgame.animplayer, not served by the registry): what the player reports.
package com.tencent.qgame.animplayer.inter;

public interface IAnimListener {
    void onVideoStart();

    void onVideoComplete();

    void onVideoDestroy();

    void onFailed(int errorType, String errorMsg);
}
