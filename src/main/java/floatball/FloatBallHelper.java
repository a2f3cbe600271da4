package floatball;

import android.app.Service;

import com.valvavia.sly.android.common.GameFloatBallManager;

/**
 * Keeps the float ball's game and room status fresh for the float ball service: while started
 * (the network is up), each start asks the float ball manager for a refresh, which it throttles
 * to one a second; stop pauses that until the next start.
 */
public class FloatBallHelper {
    private static final FloatBallHelper INSTANCE = new FloatBallHelper();

    public Service service;
    public boolean running;

    public static FloatBallHelper getInstance() {
        return INSTANCE;
    }

    public void register(Service service) {
        this.service = service;
    }

    public void start() {
        if (service == null) {
            return;
        }
        running = true;
        GameFloatBallManager.Companion.getInstance().dispatchThrottled(GameFloatBallManager.EVENT_REFRESH, false);
    }

    public void stop() {
        running = false;
    }
}
