/*
 * Hands a blacklist result to the BlackListActivity that made the request.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BlackListActivity
import com.valvavia.sly.android.bean.BlackListBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class BlackUserListCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<BlackListBean?>?>(view, requestCode) {
    /**
     * The view must be a non-null BlackListActivity, or the cast throws.
     */
    override fun onSuccess(response: ResponseItem<BlackListBean?>?, view: BaseView?) {
        (view as BlackListActivity).handleListResult(response)
    }

}
