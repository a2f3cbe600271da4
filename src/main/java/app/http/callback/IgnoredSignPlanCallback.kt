/*
 * Ignores a successful sign plan list response and leaves failure handling to the inherited
 * ResponseCallback behaviour.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.SignPlanListBean
import com.valvavia.sly.android.http.ResponseItem

class IgnoredSignPlanCallback : ResponseCallback<ResponseItem<SignPlanListBean>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    override fun onSuccess(item: ResponseItem<SignPlanListBean>?, target: BaseView?) {
    }
}
