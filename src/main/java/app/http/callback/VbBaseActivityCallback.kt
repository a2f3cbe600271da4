/*
 * Reports a JSON request's outcome to any VbBaseActivity through onRequestResult. It passes the
 * response on success and null on failure, each tagged with the request code kept at construction.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call
class VbBaseActivityCallback(private val view: BaseView?, private val requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        if (target is VbBaseActivity<*>){
            target.onRequestResult(response, requestCode)
        }
    }

    /**
     * The failure path reads the constructor view because onFailure has no target. The base
     * handling runs first, and then the activity gets null with the same request code.
     */
    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        super.onFailure(call, t)
        // The view also gets the failed request, with an empty result
        if( view is VbBaseActivity<*>){
            view.onRequestResult<JsonObject>(null, requestCode)
        }
    }
}
