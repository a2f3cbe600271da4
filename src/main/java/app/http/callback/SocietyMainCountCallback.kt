/*
 * Delivers an integer count to SocietyMainActivity through updateGoodsConvertible, along with the
 * request code. On failure the same method is called with null, so the screen is updated on both
 * paths and its handler has to accept a null response.
 */
package app.http.callback

import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.http.ResponseItem
import app.http.callback.ResponseCallback as FailableCallback
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call
class SocietyMainCountCallback(private val view: BaseView, private val requestCode: Int) :
    FailableCallback<ResponseItem<Int>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<Int>?,
        view: BaseView?
    ) {

        if (view is SocietyMainActivity) {
            view!!.updateGoodsConvertible(item, requestCode)
        }
    }

    /**
     * Calls the parent's failure handling first, then uses the view stored at construction,
     * because no view parameter is passed here.
     */
    override fun onFailure(call: Call<ResponseBody>?, error: Throwable?) {
        super.onFailure(call, error)

        if (view is SocietyMainActivity) {
            view.updateGoodsConvertible(null, requestCode)
        }
    }
}
