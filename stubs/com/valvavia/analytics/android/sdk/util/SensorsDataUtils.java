// Stand-in for the maker's analytics SDK (com.valvavia.analytics.android.sdk), which can't be had here: events are kept in memory, nothing is sent. Page name helper.
package com.valvavia.analytics.android.sdk.util;

import android.app.Activity;
import org.json.JSONException;
import org.json.JSONObject;

public final class SensorsDataUtils {
    private SensorsDataUtils() {
    }

    /** Puts the activity's class name as $screen_name and its title as $title. */
    public static void getScreenNameAndTitleFromActivity(JSONObject properties, Activity activity) {
        if (properties == null || activity == null) {
            return;
        }
        try {
            properties.put("$screen_name", activity.getClass().getCanonicalName());
            CharSequence title = activity.getTitle();
            if (title != null) {
                properties.put("$title", title.toString());
            }
        } catch (JSONException ignored) {
        }
    }
}
