/*
 * Reports a sign result to SignActivity or WebViewActivity, each through its own handler. The two
 * types are checked in that order, and any other data gets nothing.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.SignActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.SignSuccessBean
import com.valvavia.sly.android.http.ResponseItem

class SignCallback(val view: BaseView,
                   val position: Int) : ResponseCallback<ResponseItem<SignSuccessBean>>(view, position) {

    public override fun onSuccess(
        item: ResponseItem<SignSuccessBean>?,
        data: BaseView?
    ) {
        if (data is SignActivity) {
            data.updateSignSuccess(item)
        } else if (data is WebViewActivity) {
            data.showSignInSuccess(item)
        }
    }

}
