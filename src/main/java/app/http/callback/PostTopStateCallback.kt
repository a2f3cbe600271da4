/*
 * Delivers the top-post state to either PublishDiscussActivity or PostDetailActivity, each through
 * its own method. onSuccess checks the view passed in, while onFailure checks the constructor
 * target and passes null, so either screen receives a call whether the request succeeds or fails.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call
import ok.BaseView

class PostTopStateCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<JsonObject>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        if (view is PublishDiscussActivity) {
            view.onTopPostLoaded(item)
        } else if (view is PostDetailActivity) {
            view.onTopStateLoaded(item)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
        // The base failure handling runs first, and only then is the screen told with a null item.
        super.onFailure(call, e)
        if (target is PublishDiscussActivity) {
            target.onTopPostLoaded(null)
        } else if (target is PostDetailActivity) {
            target.onTopStateLoaded(null)
        }
    }


}
