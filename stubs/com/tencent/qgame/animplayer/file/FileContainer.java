// Stand-in for VAP (com.tencent.qgame.animplayer, not served by the registry): an animation file on disk.
package com.tencent.qgame.animplayer.file;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

public class FileContainer implements IFileContainer {
    private final File file;

    public FileContainer(File file) {
        this.file = file;
    }

    @Override
    public void setDataSource(MediaPlayer player) throws IOException {
        player.setDataSource(file.getAbsolutePath());
    }

    @Override
    public String toString() {
        return "FileContainer(" + file + ")";
    }
}
