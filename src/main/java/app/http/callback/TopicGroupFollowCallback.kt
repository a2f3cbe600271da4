/*
 * Forwards a successful JSON response from the base callback to onGenericResponse of a
 * TopicGroupActivity; the callback holds no fields and reads nothing from the body.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.community.TopicGroupActivity
import com.valvavia.sly.android.http.ResponseItem

class TopicGroupFollowCallback : ResponseCallback<ResponseItem<JsonObject>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    override fun onSuccess(item: ResponseItem<JsonObject>?, target: BaseView?) {
        // Only TopicGroupActivity gets the response; null or other targets are silently ignored.
        if (target is TopicGroupActivity) {
            // The cast only makes the type argument nullable; erased generics mean no run-time
            // check.
            target.onGenericResponse(item as ResponseItem<JsonObject?>?)
        }
    }
}
