/*
 * Supplies the list of sign plans to SignActivity.updateSignPlanList.
 */
package app.http.callback

import com.valvavia.sly.android.activity.SignActivity
import com.valvavia.sly.android.bean.SignPlanListBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SignPlanCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<MutableList<SignPlanListBean?>?>?>(view, requestCode) {
    /**
     * The cast changes only the declared list type, from a mutable list of nullable beans to a
     * List of non-null ones. Elements are not checked at runtime.
     */
    override fun onSuccess(
        response: ResponseItem<MutableList<SignPlanListBean?>?>?,
        view: BaseView?
    ) {
        if (view is SignActivity)
            view.updateSignPlanList(response as ResponseItem<List<SignPlanListBean>>?)
    }
}
