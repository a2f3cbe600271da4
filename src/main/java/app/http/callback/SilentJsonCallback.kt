package app.http.callback

import app.http.base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.http.ResponseItem

/**
 * 什么也不做
 */
class SilentJsonCallback : ResponseCallback<ResponseItem<k_2>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    /**
     * Failures still use the inherited ResponseCallback handling; success is ignored.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, target: BaseView?) {
    }
}
