/*
 * When a recruit post is published, calls onInputDismissed on a SocietyRecruitActivity; the
 * response body is unused and any other view type is left alone.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.society.SocietyRecruitActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SocietyRecruitPublishCallback(
    val baseView: BaseView,
    val index: Int
) : ResponseCallback<ResponseItem<JsonObject>>(baseView, index) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        // 根据baseView类型调用不同方法
        when (baseView) {
            is SocietyRecruitActivity -> {
                baseView.onInputDismissed()
            }
        }
    }
}
