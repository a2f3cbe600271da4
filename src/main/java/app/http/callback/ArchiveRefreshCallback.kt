/*
 * On success it discards the returned body. Only when the view is a MyArchiveFragment does it call
 * requestData on it again, and other views get nothing.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.fragment.MyArchiveFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 我的存档-刷新callback
 */
class ArchiveRefreshCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        if (view is MyArchiveFragment) {
            view.requestData()
        }
    }
}
