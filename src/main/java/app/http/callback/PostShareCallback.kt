/*
 * After a successful share request, bumps the share count on a PostDetailActivity. The response
 * body is not read, and other view types are ignored.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PostShareCallback(
    val baseView: BaseView,
    val index: Int
) : ResponseCallback<ResponseItem<JsonObject>>(baseView, index) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        // 根据baseView类型调用不同方法
        when (baseView) {
            is PostDetailActivity -> {
                baseView.incrementShareCount()
            }
        }
    }
}
