/*
 * Hands a successful bind-info response straight to the account settings activity.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.MineAccountSettingActivity
import com.valvavia.sly.android.bean.UserOtherBindInfoBean
import com.valvavia.sly.android.http.ResponseItem

class BindInfoCallback : ResponseCallback<ResponseItem<UserOtherBindInfoBean>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    /**
     * Target must be a MineAccountSettingActivity because the cast is unchecked. The item is
     * recast to a nullable-payload type to fit refreshOtherBindInfo.
     */
    override fun onSuccess(item: ResponseItem<UserOtherBindInfoBean>?, target: BaseView?) {
        (target as MineAccountSettingActivity).refreshOtherBindInfo(item as ResponseItem<UserOtherBindInfoBean?>?)
    }
}
