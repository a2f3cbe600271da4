/*
 * Keeps a floating ball in sync with the online game and room state from GameFloatBallManager. A
 * Timer runs RefreshTask on a background thread every refreshPeriod ms. Each tick starts or stops
 * FloatBallHelper depending on network connectivity. With overlay permission, the tick removes the
 * in-app ball and posts overlay updates through the main-thread handler. Without it, the tick
 * dismisses the overlay and refreshes the in-app ball of the top activity on that activity's UI
 * thread. updateGameStatus and updateRoomStatus apply the same rules to either target: a null or
 * destroyed in-app ball sends the update to FloatWindowManager. onDestroy tears everything down,
 * and the destroyed flag makes runnables that were already queued do nothing.
 */
package com.valvavia.sly.android.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.valvavia.sly.android.R;
import com.valvavia.sly.android.activity.BaseActivity;
import com.valvavia.sly.android.activity.BaseStartGameActivity;
import com.valvavia.sly.android.activity.GameDetailActivity;
import com.valvavia.sly.android.activity.room.BaseRoomActivity;
import com.valvavia.sly.android.bean.GameFloatBean;
import com.valvavia.sly.android.common.GameFloatBallManager;
import com.valvavia.sly.android.util.AppUtil;
import com.valvavia.sly.android.util.DateUtil;
import com.valvavia.sly.android.view.FloatWindowManager;
import com.valvavia.sly.android.view.InAppFloatBall;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import floatball.FloatBallHelper;

/**
 * Started service that, every refreshPeriod ms, shows the system overlay ball when overlay
 * permission is granted. Without that permission it shows the in-app ball on the activity returned
 * by ActivityUtils.getTopActivity(). Binding always throws.
 */
public class GlobalFloatBallService extends Service {

    /**
     * When true, lifecycle and tick logging is emitted; otherwise nothing is logged.
     */
    public boolean debug = false;

    public Timer refreshTimer;

    /**
     * Bound to the main looper, so overlay view calls posted from the timer thread run on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set in onDestroy and checked by posted runnables, so work that lands after teardown is
     * skipped.
     */
    private volatile boolean destroyed = false;

    /**
     * Read only when the timer is scheduled in onCreate, so changing it afterwards has no effect
     * on the running timer.
     */
    public int refreshPeriod = 500; // unit: ms

    @Override
    public void onCreate() {
        if (debug) {
            LogUtils.i("GlobalFloatBallService -> onCreate() enter");
        }
        super.onCreate();

        // The null check ensures only one timer is scheduled. The first tick runs immediately
        // because the delay is 0.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.scheduleAtFixedRate(new RefreshTask(), 0, refreshPeriod);
        }

        // The service registers with FloatBallHelper before starting it.
        FloatBallHelper.getInstance().register(this);
        FloatBallHelper.getInstance().start();
    }

    @Override
    public void onDestroy() {
        if (debug) {
            LogUtils.i("GlobalFloatBallService -> onDestroy() enter");
        }

        // Cancelling stops future ticks, but a tick already running can still post to the handler.
        // The destroyed flag set next covers that case.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        destroyed = true;
        // Drops runnables still queued. Any posted after this are stopped by the destroyed check.
        handler.removeCallbacksAndMessages(null);
        FloatWindowManager.getInstance(getApplicationContext()).dismissAll();
        removeAllFloatViews();
        FloatBallHelper.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request restarts the helper. The return value is left to Service's default.
        FloatBallHelper.getInstance().start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
            if (debug) {
                Log.i("GlobalFloatBallService", "run: RefreshTask");
            }

            // Catching everything matters here: an exception escaping TimerTask.run ends the Timer
            // thread, and no later refreshes would happen.
            try {
                // Connectivity is rechecked every tick, so the helper follows network changes
                // within one period.
                if (DateUtil.isNetworkConnected(getApplicationContext())) {
                    FloatBallHelper.getInstance().start();
                } else {
                    FloatBallHelper.getInstance().stop();
                }

                if (AppUtil.instance.hasOverlayPermission(getApplicationContext())) {
                    // With overlay permission, the in-app ball on the ActivityUtils.getTopActivity() activity is removed
                    // so only the overlay window remains. The view work is then posted to the main
                    // thread.
                    removeFloatView(ActivityUtils.getTopActivity());

                    // All FloatWindowManager view work in this branch is done on the main thread
                    // through the handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            try {
                                // The overlay is shown only when not already showing, so repeated
                                // ticks do not add it twice.
                                if (!FloatWindowManager.getInstance(getApplicationContext()).isShowing()) {
                                    FloatWindowManager.getInstance(getApplicationContext()).show();
                                }

                                // When AppUtils.isAppForeground() is true, the ball is shown and the game and room
                                // parts depend on the allow checks. Otherwise the ball is hidden,
                                // but both statuses are still updated unconditionally.
                                if (AppUtils.isAppForeground()) {
                                    FloatWindowManager.getInstance(getApplicationContext()).setBallVisible(true);

                                    if (isGameFloatAllowed()) {
                                        updateGameStatusOnly();
                                    } else {
                                        FloatWindowManager.getInstance(getApplicationContext()).setGameVisible(false);
                                    }

                                    if (isRoomFloatAllowed()) {
                                        updateRoomStatusOnly();
                                    } else {
                                        FloatWindowManager.getInstance(getApplicationContext()).setRoomVisible(false);
                                    }

                                } else {
                                    FloatWindowManager.getInstance(getApplicationContext()).setBallVisible(false);

                                    updateGameStatusOnly();
                                    updateRoomStatusOnly();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Without permission, the overlay is dismissed on every tick, and only the
                    // in-app ball is used.
                    FloatWindowManager.getInstance(getApplicationContext()).dismissAll();

                    final Activity activity = ActivityUtils.getTopActivity();
                    // With no top activity, this tick does nothing more.
                    if (activity == null) {
                        return;
                    } else if (activity instanceof BaseActivity) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The activity's existing ball is reused when present.
                                    // Otherwise a new InAppFloatBall is built for it.
                                    InAppFloatBall inAppFloatBall = ((BaseActivity) activity).getViewHolder();
                                    if (inAppFloatBall == null) {
                                        inAppFloatBall = new InAppFloatBall(activity);
                                    }
                                    refreshFloatView(inAppFloatBall);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (activity instanceof BaseStartGameActivity) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    InAppFloatBall inAppFloatBall = ((BaseStartGameActivity) activity).getVideoView();
                                    if (inAppFloatBall == null) {
                                        inAppFloatBall = new InAppFloatBall(activity);
                                    }
                                    refreshFloatView(inAppFloatBall);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passing null sends the room update to the overlay window.
     */
    public final void updateRoomStatusOnly() {
        updateRoomStatus(null);
    }

    /**
     * Passing null sends the game update to the overlay window.
     */
    public final void updateGameStatusOnly() {
        updateGameStatus(null);
    }

    /**
     * A room screen never shows the room part. A game detail screen defers to isFloatRoomJoinable.
     * Every other screen allows it.
     */
    public final boolean isRoomFloatAllowed() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity instanceof BaseRoomActivity) {
            return false;
        } else {
            if (activity instanceof GameDetailActivity) {
                return ((GameDetailActivity) activity).isFloatRoomJoinable();
            } else {
                return true;
            }
        }
    }

    /**
     * A game detail screen blocks the game part unless isFloatBallPlayingThisGame is true. A room
     * screen defers to isGameFloatAllowedInRoom. Every other screen allows it.
     */
    public final boolean isGameFloatAllowed() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity instanceof GameDetailActivity) {
            if (!((GameDetailActivity) activity).isFloatBallPlayingThisGame()) {
                return false;
            }
        }

        if (activity instanceof BaseRoomActivity) {
            return ((BaseRoomActivity) activity).isGameFloatAllowedInRoom();
        } else {
            return true;
        }
    }

    /**
     * Called on the activity's UI thread. It resets position and shows the close control before
     * applying the game and room rules.
     */
    public final void refreshFloatView(InAppFloatBall inAppFloatBall) {
        inAppFloatBall.restoreTranslationY();
        inAppFloatBall.setCloseVisible(true);
        if (isGameFloatAllowed()) {
            updateGameStatus(inAppFloatBall);
        } else {
            inAppFloatBall.setGameVisible(false);
        }

        if (isRoomFloatAllowed()) {
            updateRoomStatus(inAppFloatBall);
        } else {
            inAppFloatBall.setRoomVisible(false);
        }
    }

    /**
     * Used by onDestroy to clear in-app balls from every tracked activity, not only the top one.
     */
    public final void removeAllFloatViews() {
        Activity activity;
        // Removes the in-app ball from every activity in the list returned by ActivityUtils.getActivityList().
        List<Activity> list = ActivityUtils.getActivityList();
        for (Activity a : list) {
            activity = a;
            removeFloatView(activity);
        }
    }

    /**
     * The holder is checked before posting and again inside the runnable, because it can change
     * before the runnable runs. Activities of other types are ignored.
     */
    public final void removeFloatView(Activity activity) {
        if (activity == null) return;
        if (activity instanceof BaseActivity && ((BaseActivity) activity).getViewHolder() != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InAppFloatBall inAppFloatBall = ((BaseActivity) activity).getViewHolder();
                    if (inAppFloatBall != null) {
                        inAppFloatBall.removeFromWindow();
                    }
                }
            });
        } else if (activity instanceof BaseStartGameActivity && ((BaseStartGameActivity) activity).getVideoView() != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InAppFloatBall inAppFloatBall = ((BaseStartGameActivity) activity).getVideoView();
                    if (inAppFloatBall != null) {
                        inAppFloatBall.removeFromWindow();
                    }
                }
            });
        }
    }

    /**
     * Shows the game part only when ballStatus is 1 and the game is online. Updates go to
     * FloatWindowManager when inAppFloatBall is null or its activity is destroyed, and to the
     * in-app ball otherwise.
     */
    public final void updateGameStatus(InAppFloatBall inAppFloatBall) {


        GameFloatBean gameFloatBean = GameFloatBallManager.Companion.getInstance().getGameFloatBean();
        if (null != gameFloatBean && gameFloatBean.getBallStatus() == 1) {
            if (gameFloatBean.getOnlineGame().isHasGameOnline()) {

                if (inAppFloatBall == null || inAppFloatBall.getActivity().isDestroyed()) {
                    FloatWindowManager.getInstance(getApplicationContext()).setGameVisible(true);

                    FloatWindowManager.getInstance(getApplicationContext()).setGameAvatar(gameFloatBean.getOnlineGame().getGameLogo());

                } else {
                    inAppFloatBall.setGameVisible(true);

                    inAppFloatBall.setGameAvatar(gameFloatBean.getOnlineGame().getGameLogo());
                }


                // Each online status sets different content. Status 1 shows the rank from getSort,
                // and statuses 3 and 4 each show a fixed hint string.
                if (gameFloatBean.getOnlineGame().getStatus() == 1) {
                    if (inAppFloatBall == null || inAppFloatBall.getActivity().isDestroyed()) {
                        FloatWindowManager.getInstance(getApplicationContext()).setRankText(gameFloatBean.getOnlineGame().getSort());

                    } else {
                        inAppFloatBall.setRankText(gameFloatBean.getOnlineGame().getSort());
                    }
                } else if (gameFloatBean.getOnlineGame().getStatus() == 3) {
                    if (inAppFloatBall == null || inAppFloatBall.getActivity().isDestroyed()) {
                        FloatWindowManager.getInstance(getApplicationContext()).setHintText(getResources().getString(R.string.float_waiting_connect));
                    } else {
                        inAppFloatBall.setHintText(getResources().getString(R.string.float_waiting_connect));
                    }

                } else if (gameFloatBean.getOnlineGame().getStatus() == 4) {
                    if (inAppFloatBall == null || inAppFloatBall.getActivity().isDestroyed()) {
                        FloatWindowManager.getInstance(getApplicationContext()).setHintText(getResources().getString(R.string.float_is_connecting));
                    } else {
                        inAppFloatBall.setHintText(getResources().getString(R.string.float_is_connecting));
                    }

                } else if (gameFloatBean.getOnlineGame().getStatus() == 5 || gameFloatBean.getOnlineGame().getStatus() >= 11) {
                    String hintText = gameFloatBean.getOnlineGame().getHook() == 1 ? getResources().getString(R.string.float_hook) : (TextUtils.isEmpty(gameFloatBean.getOnlineRoom().getDdRid()) ? getResources().getString(R.string.float_running) : getResources().getString(R.string.float_relaying));

                    if (inAppFloatBall == null || inAppFloatBall.getActivity().isDestroyed()) {
                        FloatWindowManager.getInstance(getApplicationContext()).setHintText(hintText);
                    } else {
                        inAppFloatBall.setHintText(hintText);
                    }

                } else {
                    // Any status not matched above hides the game part.
                    if (inAppFloatBall == null) {
                        FloatWindowManager.getInstance(getApplicationContext()).setGameVisible(false);
                    } else {
                        inAppFloatBall.setGameVisible(false);
                    }

                }

            } else {
                if (inAppFloatBall == null) {
                    FloatWindowManager.getInstance(getApplicationContext()).setGameVisible(false);
                } else {
                    inAppFloatBall.setGameVisible(false);
                }
            }

        } else {
            if (inAppFloatBall == null) {
                FloatWindowManager.getInstance(getApplicationContext()).setGameVisible(false);
            } else {
                inAppFloatBall.setGameVisible(false);
            }
        }
    }

    /**
     * Shows the room part with its avatar only when roomBallStatus is 1, the room id is non-empty
     * and the game type is 3 or 4. Every other case hides it. The target is chosen the same way as
     * in updateGameStatus.
     */
    public final void updateRoomStatus(InAppFloatBall inAppFloatBall) {

        GameFloatBean gameFloatBean = GameFloatBallManager.Companion.getInstance().getGameFloatBean();
        if (null != gameFloatBean && gameFloatBean.getRoomBallStatus() == 1) {
            if (!TextUtils.isEmpty(gameFloatBean.getOnlineRoom().getDdRid())
                    && (gameFloatBean.getOnlineRoom().getGameType() == 3 || gameFloatBean.getOnlineRoom().getGameType() == 4)
            ) {
                // The avatar is set before the part is made visible, so it appears with its image.
                if (inAppFloatBall == null || inAppFloatBall.getActivity().isDestroyed()) {
                    FloatWindowManager.getInstance(getApplicationContext()).setRoomAvatar(gameFloatBean.getOnlineRoom().getAvatar());
                    FloatWindowManager.getInstance(getApplicationContext()).setRoomVisible(true);
                } else {
                    inAppFloatBall.setRoomAvatar(gameFloatBean.getOnlineRoom().getAvatar());
                    inAppFloatBall.setRoomVisible(true);
                }

            } else {
                if (inAppFloatBall == null || inAppFloatBall.getActivity().isDestroyed()) {
                    FloatWindowManager.getInstance(getApplicationContext()).setRoomVisible(false);
                } else {
                    inAppFloatBall.setRoomVisible(false);
                }
            }
        } else {
            if (inAppFloatBall == null || inAppFloatBall.getActivity().isDestroyed()) {
                FloatWindowManager.getInstance(getApplicationContext()).setRoomVisible(false);
            } else {
                inAppFloatBall.setRoomVisible(false);
            }
        }
    }
}
