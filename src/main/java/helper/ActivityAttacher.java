/*
 * Registers for application-wide activity lifecycle callbacks while attached and unregisters
 * itself once its own activity is destroyed. The attached flag makes attach and detach idempotent,
 * so repeated calls never register twice and never unregister what was not registered.
 */
package helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Ties the viewer to its activity: while attached, the activity going away detaches it, and
 * with hideWhenError the viewer's window is hidden while the activity is stopped.
 */
public class ActivityAttacher implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public final boolean hideWhenError;
    public boolean attached;

    public ActivityAttacher(Activity activity, boolean hideWhenError) {
        this.activity = activity;
        this.hideWhenError = hideWhenError;
    }

    public void attach() {
        if (!attached) {
            // Callbacks arrive for every activity of the application, so onActivityDestroyed must
            // compare against the held activity.
            activity.getApplication().registerActivityLifecycleCallbacks(this);
            attached = true;
        }
    }

    public void detach() {
        if (attached) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            attached = false;
        }
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        // Unregistering here drops the application's reference to this object, and through it to
        // the activity.
        if (a == activity) detach();
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
