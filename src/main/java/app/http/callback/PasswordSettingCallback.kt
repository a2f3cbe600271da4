/*
 * Tells YmSettingPasswordActivity that the password was set, passing back the extra string given
 * at construction; the response body is not read.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.YmSettingPasswordActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 密码设置请求回调
 */
class PasswordSettingCallback(view: BaseView, code: Int, val extra: String) : ResponseCallback<ResponseItem<JsonObject>>(view, code) {

    /**
     * The unchecked cast throws if the view is null or of another type.
     */
    override fun onSuccess(
        responseItem: ResponseItem<JsonObject>?,
        baseView: BaseView?
    ) {
        (baseView as YmSettingPasswordActivity).onPasswordSet(extra)
    }

}
