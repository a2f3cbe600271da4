/*
 * Stores the returned youth mode dictionary as JSON text in shared preferences. A null response or
 * null data makes no write.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import ok.BaseView

/**
 * 青少年模式
 */
class SharedPrefSaveCallback(private val view: BaseView, private val postion: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, postion) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, view: BaseView?) {
        response?.data?.let {
            SharedPreferenceUtil.setYouthModeDictionary(it.toString())


        }
    }

}
