// Stand-in for the maker's analytics SDK (com.valvavia.analytics.android.sdk), which can't be had here: events are kept in memory, nothing is sent.
package com.valvavia.analytics.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class ValvaviaDataAPI {
    private static final String TAG = "ValvaviaDataAPI";
    private static final int MAX_EVENTS = 500;
    private static ValvaviaDataAPI instance;

    /** Counts the pages reported, read by the app as page_seq. */
    static final class PageCounter {
        private int pageSeq;

        synchronized int next() {
            return ++pageSeq;
        }

        public synchronized int getPage_seq() {
            return pageSeq;
        }
    }

    private final PageCounter mSensorsDataActivityLifecycleCallbacks = new PageCounter();
    private final List<JSONObject> events = new ArrayList<>();

    public static synchronized ValvaviaDataAPI sharedInstance() {
        if (instance == null) {
            instance = new ValvaviaDataAPI();
        }
        return instance;
    }

    private synchronized void keep(String event, JSONObject properties) {
        JSONObject e = new JSONObject();
        try {
            e.put("event", event);
            e.put("time", System.currentTimeMillis());
            e.put("properties", properties == null ? new JSONObject() : properties);
        } catch (JSONException ignored) {
        }
        events.add(e);
        if (events.size() > MAX_EVENTS) {
            events.remove(0);
        }
        Log.d(TAG, e.toString());
    }

    /** The events kept so far, oldest first. */
    public synchronized List<JSONObject> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public void onEvent(Context context, View view, String category, String action, String label, String extra) {
        JSONObject p = new JSONObject();
        try {
            p.put("category", category);
            p.put("action", action);
            p.put("label", label);
            p.put("extra", extra);
            if (context instanceof Activity) {
                p.put("page", context.getClass().getName());
            }
        } catch (JSONException ignored) {
        }
        keep("event", p);
    }

    public void track(String eventName, JSONObject properties) {
        keep(eventName, properties);
    }

    public void sendAppStartManual() {
        keep("app_start", null);
    }

    public void pageviewReportH5(String content) {
        mSensorsDataActivityLifecycleCallbacks.next();
        keep("h5_pageview", wrap(content));
    }

    public void clickReportH5(String content) {
        keep("h5_click", wrap(content));
    }

    public void customizeReportH5(String content) {
        keep("h5_custom", wrap(content));
    }

    public synchronized void logout() {
        events.clear();
    }

    private static JSONObject wrap(String content) {
        JSONObject p = new JSONObject();
        try {
            p.put("content", content);
        } catch (JSONException ignored) {
        }
        return p;
    }
}
