/*
 * Delivers any response, along with the request code, to a VbBaseActivity or VbBaseFragment. After
 * a failure it calls the same handler with null, so each screen receives both outcomes through one
 * method.
 */
package app.http.callback

import android.util.Log
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * VbBaseActivity / VbBaseFragment 的结果回调，失败时以 null 回传
 */
class VbBaseCallback(target: BaseView, requestCode: Int) : ResponseCallback<ResponseItem<*>?>(target, requestCode) {

    override fun onSuccess(data: ResponseItem<*>?, target: BaseView?) {
        Log.i("requestData2", "onSuccess after " + Any::class.java)
        // A target that is neither type, or a null target, gets nothing here; on failure it gets
        // only the base class's handling.
        when (target) {
            is VbBaseActivity<*> -> {
                target.onSharedCallbackResult(data, requestCode)
            }
            is VbBaseFragment<*> -> {
                target.handleResponse(data, requestCode)
            }
            else -> {
            }
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        // The base class runs its failure handling first; the screen then gets null where a
        // success would pass the response.
        when (target) {
            is VbBaseActivity<*> -> {
                (target as VbBaseActivity<*>).onSharedCallbackResult<Any?>(null, requestCode)
            }
            is VbBaseFragment<*> -> {
                target.handleResponse<Any?>(null, requestCode)
            }
        }
    }

}
