// Stand-in for VAP (com.tencent.qgame.animplayer, not served by the registry): where an animation file is read from.
package com.tencent.qgame.animplayer.file;

import android.media.MediaPlayer;

import java.io.IOException;

public interface IFileContainer {
    void setDataSource(MediaPlayer player) throws IOException;
}
