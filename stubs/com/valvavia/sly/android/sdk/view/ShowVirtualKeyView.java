// Stand-in for the cloud-game stream SDK's key-layout preview view: lays out one label per key of a
// layout (a JSON array of keys, or an object holding one under "keys") so the layout can be captured.
package com.valvavia.sly.android.sdk.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowVirtualKeyView extends LinearLayout {
    public ShowVirtualKeyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void showVirtualKey(String config) {
        removeAllViews();
        JSONArray keys = null;
        try {
            keys = config.trim().startsWith("[") ? new JSONArray(config) : new JSONObject(config).optJSONArray("keys");
        } catch (Exception ignored) { }
        if (keys == null) return;
        for (int i = 0; i < keys.length(); i++) {
            JSONObject key = keys.optJSONObject(i);
            TextView label = new TextView(getContext());
            label.setText(key == null ? keys.optString(i) : key.optString("name", key.optString("text")));
            addView(label);
        }
    }
}
