/*
 * Routes a customer-help response either to a start-game activity or, for any other BaseActivity,
 * to its URL opener.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.HelpKFBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class HelpKfCallback(v: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<HelpKFBean?>>(v, requestCode) {
    override fun onSuccess(result: ResponseItem<HelpKFBean?>?, view: BaseView?) {
        // The order of checks decides which handler runs for a view that matches both types.
        if (view is BaseStartGameActivity) {
            view.showHelpKf(result as ResponseItem<HelpKFBean>?)
        } else if (view is BaseActivity) {
            view.openHelpKfUrl(result)
        }
    }
}
