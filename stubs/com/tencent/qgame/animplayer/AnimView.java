// Stand-in for VAP (com.tencent.qgame.animplayer, not served by the registry): plays an animation video file in a
// TextureView for the set number of loops and reports start, completion and failure to the listener. (The alpha
// half of a VAP frame is not composited here; the video shows as recorded.)
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.file.FileContainer;
import com.tencent.qgame.animplayer.file.IFileContainer;
import com.tencent.qgame.animplayer.inter.IAnimListener;

import java.io.File;
import java.io.IOException;

public class AnimView extends FrameLayout {
    public static final int REPORT_ERROR_TYPE_PARSE_CONFIG = 10005;

    private final TextureView textureView;
    private IAnimListener animListener;
    private IFileContainer lastFile;
    private MediaPlayer player;
    private Surface surface;
    private int loop = 1;
    private int loopsLeft;
    private boolean running;

    public AnimView(Context context) {
        this(context, null);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setOpaque(false);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
                surface = new Surface(st);
                if (player != null) player.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                if (player != null) player.setSurface(null);
                if (surface != null) surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
    }

    public void setAnimListener(IAnimListener listener) {
        this.animListener = listener;
    }

    /** Number of plays; Int.MAX_VALUE plays on until stopped. */
    public void setLoop(int loop) {
        this.loop = loop;
    }

    public boolean isRunning() {
        return running;
    }

    public void startPlay(File file) {
        startPlay(new FileContainer(file));
    }

    public void startPlay(IFileContainer fileContainer) {
        stopPlay();
        lastFile = fileContainer;
        loopsLeft = loop;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            // The file goes straight to MediaPlayer, and no VAP config box is parsed, so the size
            // and alpha layout stored in the file are not used.
            fileContainer.setDataSource(mp);
        } catch (IOException | RuntimeException e) {
            fail(e.getMessage());
            return;
        }
        if (surface != null) mp.setSurface(surface);
        mp.setOnPreparedListener(p -> {
            running = true;
            p.start();
            if (animListener != null) animListener.onVideoStart();
        });
        mp.setOnCompletionListener(p -> {
            if (loop == Integer.MAX_VALUE || --loopsLeft > 0) {
                p.seekTo(0);
                p.start();
                return;
            }
            running = false;
            if (animListener != null) animListener.onVideoComplete();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            fail("media error " + what + "/" + extra);
            return true;
        });
        mp.prepareAsync();
    }

    private void fail(String message) {
        running = false;
        releasePlayer();
        // Every failure, including an unreadable file or a playback error, is reported with the
        // parse-config type, while VAP reports file and decode failures with their own error
        // types.
        if (animListener != null) animListener.onFailed(REPORT_ERROR_TYPE_PARSE_CONFIG, message);
    }

    public void stopPlay() {
        boolean was = player != null;
        running = false;
        releasePlayer();
        if (was && animListener != null) animListener.onVideoDestroy();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }
}
