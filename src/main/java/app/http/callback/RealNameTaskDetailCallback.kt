/*
 * Caches the real-name task detail in shared preferences, then refreshes whichever of two screens
 * made the request.
 */
package app.http.callback

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MineSettingListActivity
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import ok.BaseView

/**
 * 实名认证回调
 */
class RealNameTaskDetailCallback(
    private val view: BaseView,
    private val postion: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, postion) {


    override fun onSuccess(response: ResponseItem<JsonObject>?, view: BaseView?) {
        // A null response skips both the cache write and the view refresh.
        if (response != null) {

            // Null data stores an empty string; otherwise the data is stored as JSON text from
            // GsonUtils.
            if (response.data == null) {
                SharedPreferenceUtil.setRealNameTaskDetail("")
            } else {
                SharedPreferenceUtil.setRealNameTaskDetail(
                    GsonUtils.toJson(
                        response.data
                    )
                )
            }
            if (view is RealNameAuthPopup)
                view.showRewardHint()
            else if (view is MineSettingListActivity) {
                view.refreshRealNameAuthStatus()
            }


        }
    }

}
