/*
 * On success, makes MyArchiveFragment reload its data; the response body is never read, and views
 * of any other type are ignored.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.fragment.MyArchiveFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 成功后刷新MyArchiveFragment
 */
class MyArchiveCallback(
    val baseView: BaseView,
    val index: Int
) : ResponseCallback<ResponseItem<JsonObject>>(baseView, index) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        // 根据baseView类型调用不同方法
        when (baseView) {
            is MyArchiveFragment -> {
                // reloadData takes no argument, so nothing from item reaches the fragment.
                baseView.reloadData()
            }
        }
    }
}
