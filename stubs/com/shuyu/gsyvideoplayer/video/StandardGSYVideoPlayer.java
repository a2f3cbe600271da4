// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by the registry): a video view that plays one url
// with MediaPlayer on a TextureView, shows its thumb while not playing, loops if asked, keeps one player playing at a
// time through GSYVideoManager, and reports prepared / completed / error to the callback.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;

public class StandardGSYVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected final TextureView textureView;
    protected final RelativeLayout mThumbImageViewLayout;
    protected String mUrl;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mLooping;
    /**
     * Stored but never read in this stub, so playback starts with no mobile-data warning, unlike
     * GSYVideoPlayer, which asks before playing when the device is not on Wi-Fi.
     */
    protected boolean mNeedShowWifiTip = true;
    protected VideoAllCallBack mVideoAllCallBack;
    protected final TextView mStartButton;
    private View mThumbImageView;
    private MediaPlayer player;
    private Surface surface;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TextureView fills the whole view and the video is stretched to it, and
        // GSYVideoType's show type is never read here, whereas GSYVideoPlayer keeps the video's
        // aspect ratio for the default show type.
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mThumbImageViewLayout = new RelativeLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStartButton = new TextView(context);
        mStartButton.setText("播放");
        mStartButton.setTextColor(Color.WHITE);
        mStartButton.setBackgroundColor(Color.parseColor("#80000000"));
        mStartButton.setPadding(24, 12, 24, 12);
        mStartButton.setOnClickListener(v -> startPlayLogic());
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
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

    /** Sets the video; the cache arguments are accepted, the stream is not cached here. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        // The title argument is ignored in this stub, while GSYVideoPlayer's standard player shows
        // it in its title bar.
        if (url != null && url.equals(mUrl) && isInPlayingState()) return false;
        releaseMedia();
        mUrl = url;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        mThumbImageViewLayout.removeAllViews();
        if (view.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) view.getParent()).removeView(view);
        mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    /** The button that starts playback (shown while the video is not playing). */
    public View getStartButton() {
        return mStartButton;
    }

    public RelativeLayout getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        this.mNeedShowWifiTip = needShowWifiTip;
    }

    public void setLooping(boolean looping) {
        this.mLooping = looping;
    }

    public boolean isLooping() {
        return mLooping;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.mVideoAllCallBack = callBack;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
    }

    /** Stops whatever else plays and starts this video. */
    public void startPlayLogic() {
        if (mUrl == null) return;
        if (GSYVideoManager.instance().listener() != this) GSYVideoManager.releaseAllVideos();
        GSYVideoManager.instance().setListener(this);
        releaseMedia();
        // Playback uses Android's MediaPlayer here, whereas GSYVideoPlayer decodes through its
        // IJK-based player by default.
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        setState(CURRENT_STATE_PREPAREING);
        try {
            mp.setDataSource(mUrl);
        } catch (Exception e) {
            error();
            return;
        }
        if (surface != null) mp.setSurface(surface);
        if (GSYVideoManager.instance().isNeedMute()) mp.setVolume(0f, 0f);
        mp.setOnPreparedListener(p -> {
            p.start();
            setState(CURRENT_STATE_PLAYING);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl);
        });
        mp.setOnCompletionListener(p -> {
            if (mLooping) {
                p.seekTo(0);
                p.start();
                return;
            }
            setState(CURRENT_STATE_AUTO_COMPLETE);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            error();
            return true;
        });
        mp.prepareAsync();
    }

    private void error() {
        releaseMedia();
        setState(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mUrl);
    }

    @Override
    public void onVideoPause() {
        if (player != null && mCurrentState == CURRENT_STATE_PLAYING) {
            player.pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume() {
        if (player != null && mCurrentState == CURRENT_STATE_PAUSE) {
            player.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops and lets go of the playback; the thumb shows again. */
    @Override
    public void onCompletion() {
        boolean had = player != null;
        releaseMedia();
        setState(CURRENT_STATE_NORMAL);
        if (GSYVideoManager.instance().listener() == this) GSYVideoManager.instance().setListener(null);
        if (had && mVideoAllCallBack != null) mVideoAllCallBack.onComplete(mUrl);
    }

    /** Back to the unplayed state: playback is let go and the thumb shows, with no completion callback. */
    public void onVideoReset() {
        releaseMedia();
        setState(CURRENT_STATE_NORMAL);
        if (GSYVideoManager.instance().listener() == this) GSYVideoManager.instance().setListener(null);
    }

    public void release() {
        if (GSYVideoManager.instance().listener() == this) GSYVideoManager.releaseAllVideos();
        else onCompletion();
    }

    protected void setState(int state) {
        mCurrentState = state;
        mThumbImageViewLayout.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE ? INVISIBLE : VISIBLE);
        mStartButton.setVisibility(state == CURRENT_STATE_PLAYING ? INVISIBLE : VISIBLE);
    }

    private void releaseMedia() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (GSYVideoManager.instance().listener() != this) releaseMedia();
    }
}
