/*
 * Captures the virtual-key view once it has been laid out and uploads the image together with the
 * key configuration. The listener removes itself on the first layout pass and waits 500 ms before
 * capturing.
 */
package com.valvavia.sly.android.activity

import android.view.ViewTreeObserver
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.EncodeUtils
import com.valvavia.sly.android.sdk.view.ShowVirtualKeyView
import com.valvavia.sly.android.util.AppUtil
import org.json.JSONObject

class VirtualKeyLayoutListener(val view: ShowVirtualKeyView, val activity: BaseStartGameActivity, val json: JSONObject): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing the listener first means only the first layout pass triggers a capture and
        // upload.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        view.postDelayed({
            captureAndUpload(view, activity, json)
        }, 500)
    }

    companion object {
        fun captureAndUpload(view: ShowVirtualKeyView, activity: BaseStartGameActivity, json: JSONObject) {
            // The view is rendered into a 1344 by 756 bitmap. If the capture fails, playback stops
            // and nothing is uploaded.
            val bitmap = AppUtil.captureViewBitmap(view, 1344, 756)
            if (bitmap == null) {
                activity.slyVideoPlayer?.stopPlayback()
            } else {
                // configId, name and config are sent as null when the JSON lacks them. The image
                // is sent as a Base64 string, and the request uses id 4150.
                ApiRequests.saveVirtualKeyConfig(activity, activity.roomId,
                        if (json.has("configId")) json.optLong("configId") else null,
                        json.optInt("mode"),
                        if (json.has("name")) json.optString("name") else null,
                        if (json.has("config")) json.optString("config") else null,
                        EncodeUtils.base64Encode2String(ImageUtils.bitmap2Bytes(bitmap)), 4150)
                // The key view is removed from the player right after the upload request is
                // issued.
                activity.slyVideoPlayer?.removeView(view)
            }
        }
    }
}
