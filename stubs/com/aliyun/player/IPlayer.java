// Stand-in for the Aliyun player SDK (com.aliyun.player), which can't decode here: it reports its states and shows no video.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;

public interface IPlayer {
    int idle = 0;
    int initalized = 1;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;
    int completion = 6;
    int error = 7;

    interface OnErrorListener {
        void onError(ErrorInfo info);
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    interface OnPreparedListener {
        void onPrepared();
    }
}
