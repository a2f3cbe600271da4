/*
 * Delivers a successful binding-state response to the refreshPasswordState method of
 * MineAccountSettingActivity.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.valvavia.sly.android.activity.MineAccountSettingActivity
import com.valvavia.sly.android.bean.BindingStateBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class BindingStateCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<BindingStateBean>>(target, requestType) {
    /**
     * The view must be a MineAccountSettingActivity, because the unchecked cast throws for any
     * other type or for null; the item cast only relaxes the nullability of the type argument.
     */
    override fun onSuccess(item: ResponseItem<BindingStateBean>?, view: BaseView?) {
        (view as MineAccountSettingActivity).refreshPasswordState(item as ResponseItem<BindingStateBean?>?)
    }
}
