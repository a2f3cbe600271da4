/*
 * Once a tribe-detail request succeeds, tells SocietyDetailActivity to reset its apply button
 * without reading the response body.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.society.SocietyDetailActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 部落详情
 */
class SocietyDetailCallback(v: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject?>>(v, requestCode) {
    override fun onSuccess(result: ResponseItem<JsonObject?>?, view: BaseView?) {
        (view as SocietyDetailActivity).resetApplyButton()
    }
}
