/*
 * Reports a society task response to one of four view types. Three of them get the item and the
 * request code stored at construction.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.activity.society.SocietyPersonalHonorActivity
import com.valvavia.sly.android.fragment.society.SocietyTaskFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 社团-任务
 */
class SocietyRefreshCallback(view: BaseView?, private val requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, view: BaseView?) {
        // The first matching branch wins, so the order decides where a view of several types goes.
        if (view is SocietyMainActivity) {
            view.onSignSuccess(item, requestCode)
        } else if (view is SocietyPersonalHonorActivity) {
            view.onSignResult(item, requestCode)
        } else if (view is SocietyTaskFragment) {
            view.onSignSuccess(item, requestCode)
        } else if (view is WebViewActivity) {
            view.updateSocietyTaskSign()
        }
    }
}
