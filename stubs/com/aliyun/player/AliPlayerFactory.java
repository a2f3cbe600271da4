// Stand-in for the Aliyun player SDK (com.aliyun.player), which can't decode here: it reports its states and shows no video.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public final class AliPlayerFactory {
    public static final int ERROR_NO_SOURCE = 0x20010001;

    private AliPlayerFactory() {
    }

    public static AliPlayer createAliPlayer(Context context) {
        return new LocalPlayer();
    }

    /** Goes through the player states the app drives; no frame is ever decoded, so rendering never starts. */
    static final class LocalPlayer implements AliPlayer {
        private final Handler main = new Handler(Looper.getMainLooper());
        private UrlSource source;
        private PlayerConfig config = new PlayerConfig();
        private int state = idle;
        private boolean mute;
        private boolean released;
        private OnErrorListener errorListener;
        private OnStateChangedListener stateListener;
        private OnPreparedListener preparedListener;

        private void setState(int s) {
            if (state == s) {
                return;
            }
            state = s;
            OnStateChangedListener l = stateListener;
            if (l != null) {
                main.post(() -> l.onStateChanged(s));
            }
        }

        @Override
        public void setDataSource(UrlSource s) {
            source = s;
            setState(initalized);
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
        }

        @Override
        public void redraw() {
        }

        @Override
        public PlayerConfig getConfig() {
            return config;
        }

        @Override
        public void setConfig(PlayerConfig c) {
            if (c != null) {
                config = c;
            }
        }

        @Override
        public void prepare() {
            if (released) {
                return;
            }
            // Any non-empty uri is taken as prepared without being opened, so an unreachable link
            // still reports prepared in this stub, whereas a real Aliyun player reaches prepared
            // only after loading the source.
            if (source == null || source.getUri() == null || source.getUri().isEmpty()) {
                setState(error);
                OnErrorListener l = errorListener;
                if (l != null) {
                    main.post(() -> l.onError(new ErrorInfo(ERROR_NO_SOURCE, "no source to play")));
                }
                return;
            }
            setState(prepared);
            OnPreparedListener l = preparedListener;
            if (l != null) {
                main.post(l::onPrepared);
            }
        }

        @Override
        public void start() {
            if (state == prepared || state == paused) {
                setState(started);
            }
        }

        @Override
        public void pause() {
            if (state == started) {
                setState(paused);
            }
        }

        @Override
        public void stop() {
            if (state != idle && state != stopped) {
                setState(stopped);
            }
        }

        @Override
        public void release() {
            released = true;
            main.removeCallbacksAndMessages(null);
            errorListener = null;
            stateListener = null;
            preparedListener = null;
        }

        @Override
        public void setMute(boolean m) {
            mute = m;
        }

        @Override
        public boolean isMute() {
            return mute;
        }

        @Override
        public void setOnErrorListener(OnErrorListener l) {
            errorListener = l;
        }

        @Override
        public void setOnRenderingStartListener(OnRenderingStartListener l) {
        }

        @Override
        public void setOnStateChangedListener(OnStateChangedListener l) {
            stateListener = l;
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener l) {
            preparedListener = l;
        }
    }
}
