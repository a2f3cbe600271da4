// Stand-in for the Aliyun player SDK (com.aliyun.player), which can't decode here: it reports its states and shows no video.
package com.aliyun.player;

import android.view.SurfaceHolder;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public interface AliPlayer extends IPlayer {
    void setDataSource(UrlSource source);

    void setDisplay(SurfaceHolder holder);

    void redraw();

    PlayerConfig getConfig();

    void setConfig(PlayerConfig config);

    void prepare();

    void start();

    void pause();

    void stop();

    void release();

    void setMute(boolean mute);

    boolean isMute();

    void setOnErrorListener(OnErrorListener l);

    void setOnRenderingStartListener(OnRenderingStartListener l);

    void setOnStateChangedListener(OnStateChangedListener l);

    void setOnPreparedListener(OnPreparedListener l);
}
