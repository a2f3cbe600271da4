/*
 * Handles the response to publishing a discussion post. PublishDiscussActivity gets the result and
 * the request code, and a CommunityPostSuccessEvent is posted whatever the view. Before parsing,
 * convertResponse removes a null data field from the raw JSON text and passes the rest to the
 * parent's conversion.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.event.community.CommunityPostSuccessEvent
import com.valvavia.sly.android.http.ResponseItem
import app.http.callback.ResponseCallback as FailableCallback
import ok.BaseView
import org.greenrobot.eventbus.EventBus

class PublishDiscussCallback(private val view: BaseView, private val requestCode: Int) :
    FailableCallback<ResponseItem<JsonObject?>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<JsonObject?>?,
        view: BaseView?
    ) {

        if (view is PublishDiscussActivity) {
            view!!.onPublishResult(item, requestCode)
        }
        EventBus.getDefault().post(CommunityPostSuccessEvent(null)) // 发帖成功
    }

    override fun convertResponse(response: String): String { // 去掉值为 null 的 data 字段
        var response = response
        // Only the first matching form is removed, a null data field followed by a comma being
        // tried before one preceded by a comma. For example, {"data":null,"code":0} becomes
        // {"code":0}, and {"code":0,"data":null} also becomes {"code":0}.
        if (response.contains("\"data\":null,")) {
            response = response.replace("\"data\":null,", "")
        } else if (response.contains(",\"data\":null")) {
            response = response.replace(",\"data\":null", "")
        }
        return super.convertResponse(response)
    }
}
