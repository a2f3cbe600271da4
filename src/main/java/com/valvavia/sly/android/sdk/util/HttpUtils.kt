/*
 * Sends a GET to the view-url endpoint with whichever of token, serial and view type are given,
 * plus rts, and hands a non-null answer to the asking view only when it is a VideoPlayViewNew.
 */
package com.valvavia.sly.android.sdk.util

import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.view.VideoPlayViewNew
import ok.BaseView
import ok.HttpClient

/** Asks the app's backend for the watch URL of a running game and hands the answer to the view that asked. */
object HttpUtils {
    @JvmStatic
    fun requestGetViewUrl(view: BaseView, token: String?, serial: String?, viewType: String?, rts: Int, requestCode: Int) {
        val params = HashMap<String, String>()
        // A null argument leaves its key out of the query instead of sending it empty.
        if (token != null) params["token"] = token
        if (serial != null) params["serial"] = serial
        if (viewType != null) params["viewType"] = viewType
        params["rts"] = rts.toString()
        HttpClient.get(ApiRequests.apiUrl("/sdk/view/url"), params, object : ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
            override fun onSuccess(item: ResponseItem<JsonObject>?, target: BaseView?) {
                // A null item, or a target of any other view type, is dropped silently.
                if (item != null && target is VideoPlayViewNew) target.updateConnectInfo(item)
            }
        })
    }
}
