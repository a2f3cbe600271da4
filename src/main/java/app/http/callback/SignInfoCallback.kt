/*
 * Passes sign-in info and the request position to SignActivity; other targets get nothing.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.SignActivity
import com.valvavia.sly.android.bean.SignInfoBean
import com.valvavia.sly.android.http.ResponseItem

class SignInfoCallback(view: BaseView?, private val position: Int)
    : ResponseCallback<ResponseItem<SignInfoBean>>(view,position){
    override fun onSuccess(response: ResponseItem<SignInfoBean>?, target: BaseView?) {
        if (target is SignActivity) {
            // position is stored at construction and returned unchanged.
            target.updateSignInfo(response,position)
        }
    }
}
