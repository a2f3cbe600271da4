/*
 * Passes the user relay status result to PersonMainActivity.onRelayStatusLoaded, passing a null
 * response through unchanged.
 */
package app.http.callback

import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.bean.UserRelayStatusBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class UserRelayStatusCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<UserRelayStatusBean?>?>(view, requestCode) {
    /**
     * Views of any other type are ignored.
     */
    override fun onSuccess(response: ResponseItem<UserRelayStatusBean?>?, view: BaseView?) {
        if (view is PersonMainActivity)
            view.onRelayStatusLoaded(response)
    }
}
