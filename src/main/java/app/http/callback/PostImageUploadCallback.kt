/*
 * Hands the result of an image upload for a discussion post to PublishDiscussActivity. Error
 * envelopes go only to the base onFailure, which calls the view's error.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PostImageUploadCallback(target: BaseView?, requestCode: Int): ResponseCallback<ResponseItem<JsonObject>>(target, requestCode) {
    /**
     * Only PublishDiscussActivity reacts. The upload result item may be null.
     */
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        (view as? PublishDiscussActivity)?.onImageUploaded(item)
    }
}
