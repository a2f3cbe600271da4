/*
 * Saves the account profile returned by the save request: on success, the response's data object
 * is serialized to JSON with GsonUtils and stored through SharedPreferenceUtil.setAccountPublic.
 */
package app.http.callback

import com.blankj.utilcode.util.GsonUtils
import com.valvavia.sly.android.bean.AccountPublic
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import ok.BaseView

/**
 * 个人信息保存接口回调
 */
class AccountInfoSaveCallback(view: BaseView, code: Int) : ResponseCallback<ResponseItem<AccountPublic>>(view, code) {

    override fun onSuccess(
        responseItem: ResponseItem<AccountPublic>?,
        baseView: BaseView?
    ) {

        // A null response skips the write and leaves any stored profile as it was.
        responseItem?.apply {
            SharedPreferenceUtil.setAccountPublic(GsonUtils.toJson(this.data))
        }

    }

}
