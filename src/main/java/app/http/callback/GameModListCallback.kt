/*
 * Feeds a game-mode response, tagged with requestCode, into any VbBaseFragment through its generic
 * handleResponse.
 */
package app.http.callback

import com.valvavia.sly.android.bean.GameModBean
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import ok.BaseView
import app.http.callback.ResponseCallback as BaseResponseCallback
import retrofit2.Call
class GameModListCallback(view: BaseView?, requestCode: Int) : BaseResponseCallback<ResponseItem<GameModBean?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<GameModBean?>?, view: BaseView?) {
        // The star projection matches a VbBaseFragment with any type argument, so one callback
        // serves every such fragment.
        if (view is VbBaseFragment<*>) {
            view.handleResponse(response, requestCode)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        if (view is VbBaseFragment<*>) {
            // After the base failure handling, null is passed with an explicit type argument so
            // the generic call resolves without a response to infer it from.
            view.handleResponse<GameModBean?>(null, requestCode)
        }
    }

}
