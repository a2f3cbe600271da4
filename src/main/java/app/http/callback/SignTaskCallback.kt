/*
 * Delivers a sign-plan task result to SignActivity or WebViewActivity. Both receive it through a
 * method named updateSignPlanReceiveSuccess.
 */
package app.http.callback

import com.valvavia.sly.android.activity.SignActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.SignPlanListBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SignTaskCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<SignPlanListBean.Tasks?>?>(view, requestCode) {
    /**
     * Only the SignActivity branch narrows the payload type. WebViewActivity takes the nullable
     * response as it is.
     */
    override fun onSuccess(response: ResponseItem<SignPlanListBean.Tasks?>?, view: BaseView?) {
        if (view is SignActivity)
            view.updateSignPlanReceiveSuccess(response as ResponseItem<SignPlanListBean.Tasks>?)
        else if (view is WebViewActivity)
            view.updateSignPlanReceiveSuccess(response)
    }
}
