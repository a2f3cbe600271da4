// Stand-in for the cloud-game stream SDK's renderer and input device (the base of SlyVideoView and
// PgVideoView): no video (a plain dark picture, which fills the window in full screen); it connects with the
// token it is given, reports the connection states to the EventObserver, and takes the player's input
// (touches, keys, key layouts) while it holds control.
package com.valvavia.sly.android.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.valvavia.sly.android.sdk.bean.ConnectInfo;
import com.valvavia.sly.android.sdk.bean.GameConfigInfo;
import com.valvavia.sly.android.sdk.listener.EventObserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class StreamStandInView extends FrameLayout {
    public static final String CONNECTING = "CONNECTING";
    public static final String CONNECTED = "CONNECTED";
    public static final String PAUSED = "PAUSED";
    public static final String FAILED = "FAILED";
    public static final String DISCONNECTED = "DISCONNECTED";

    public String mConnectionState = DISCONNECTED;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected EventObserver observer;
    protected ConnectInfo connectInfo;
    private GameConfigInfo gameConfigInfo = new GameConfigInfo();
    private int standbyTime;
    private int screenScaleType;
    private boolean needMute;
    private boolean fullScreen;
    private boolean hasControl = true;
    /** Where the view (or its frame, the one [moved]) sits out of full screen: its parent, place and layout. */
    private View moved;
    private ViewGroup home;
    private int homeIndex;
    private ViewGroup.LayoutParams homeParams;
    /** Input the device took while connected and in control: "touch:x,y" or "key:code". */
    public final List<String> input = new ArrayList<>();

    public StreamStandInView(Context context) { this(context, null); }

    public StreamStandInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
    }

    private static JSONObject json(String key, Object value) {
        JSONObject o = new JSONObject();
        try { o.put(key, value); } catch (JSONException ignored) { }
        return o;
    }

    public Boolean startGame(ConnectInfo info, EventObserver eventObserver) {
        connectInfo = info;
        observer = eventObserver;
        mConnectionState = CONNECTING;
        handler.post(this::connect);
        return true;
    }

    private void connect() {
        if (!CONNECTING.equals(mConnectionState)) return;
        EventObserver o = observer;
        if (connectInfo == null || TextUtils.isEmpty(connectInfo.getToken())) {
            mConnectionState = FAILED;
            if (o != null) o.onConnectFailed(json("msg", "no stream token"));
            return;
        }
        mConnectionState = CONNECTED;
        if (o == null) return;
        JSONObject data = json("serial", connectInfo.getSerial());
        o.onWebrtcConnected(data);
        o.onStartUpSuccess(data);
        o.onFirstFrameRendered(data);
    }

    public void retryStartGame(EventObserver eventObserver) { startGame(connectInfo, eventObserver); }

    public void reconnectGame() {
        if (observer != null) observer.onReconnectGameStart(json("serial", connectInfo == null ? null : connectInfo.getSerial()));
        startGame(connectInfo, observer);
    }

    public void restartGame() {
        if (observer != null) observer.onRestartGameStart(json("serial", connectInfo == null ? null : connectInfo.getSerial()));
        startGame(connectInfo, observer);
    }

    public void dismiss(GameConfigInfo info) {
        if (info != null) gameConfigInfo = info;
        if (CONNECTED.equals(mConnectionState)) mConnectionState = PAUSED;
    }

    public void continueGame() {
        if (PAUSED.equals(mConnectionState)) mConnectionState = CONNECTED;
    }

    public void destroy() {
        mConnectionState = DISCONNECTED;
        handler.removeCallbacksAndMessages(null);
        observer = null;
    }

    public GameConfigInfo getGameConfigInfo() { return gameConfigInfo; }

    public int getStandbyTime() { return standbyTime; }

    public void setStandbyTime(int value) {
        standbyTime = value;
        gameConfigInfo.setStandbyTime(value);
    }

    public void setScreenScaleType(int type) { screenScaleType = type; }

    public int getScreenScaleType() { return screenScaleType; }

    public void setNeedMute(boolean mute) { needMute = mute; }

    public boolean isNeedMute() { return needMute; }

    /**
     * Full screen: the view (a plain dark picture for the stream), with its frame when it sits in a FrameLayout (what
     * the layout lays over the stream goes along), leaves its place for the window's content, which it fills just above
     * its own screen and under what was laid over that screen (float ball, menu); stopFullScreen puts it back in its place.
     */
    public void startFullScreen() {
        fullScreen = true;
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        View screen = this;
        while (screen.getParent() instanceof View && screen.getParent() != content) screen = (View) screen.getParent();
        View moving = getParent() instanceof FrameLayout ? (View) getParent() : this;
        if (content == null || home != null || screen.getParent() != content || screen == this || screen == moving) return;
        moved = moving;
        home = (ViewGroup) moving.getParent();
        homeIndex = home.indexOfChild(moving);
        homeParams = moving.getLayoutParams();
        home.removeView(moving);
        content.addView(moving, content.indexOfChild(screen) + 1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void stopFullScreen() {
        fullScreen = false;
        if (home == null) return;
        ((ViewGroup) moved.getParent()).removeView(moved);
        home.addView(moved, homeIndex, homeParams);
        home = null;
    }

    public boolean isFullScreen() { return fullScreen; }

    public void setMHasControl(boolean value) { hasControl = value; }

    private boolean takesInput() { return CONNECTED.equals(mConnectionState) && hasControl; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!takesInput()) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) input.add("touch:" + (int) event.getX() + "," + (int) event.getY());
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!takesInput() || event.getKeyCode() == KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) input.add("key:" + event.getKeyCode());
        return true;
    }

    public void showSoftInput() {
        setFocusableInTouchMode(true);
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(this, 0);
    }
}
