package app.http.callback

import app.http.base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.http.ResponseItem

class IgnoredJsonCallback : ResponseCallback<ResponseItem<k_2>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    /**
     * Success is ignored; failures use the inherited ResponseCallback handling.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, target: BaseView?) {
    }
}
