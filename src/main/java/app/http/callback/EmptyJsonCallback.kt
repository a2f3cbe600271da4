package app.http.callback

import app.http.base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.http.ResponseItem

/**
 * 成功时什么也不做。
 */
class EmptyJsonCallback : ResponseCallback<ResponseItem<k_2>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    /**
     * Only success is ignored; failures keep the inherited ResponseCallback handling.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, target: BaseView?) {
    }
}
