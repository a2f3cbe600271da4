/*
 * Passes each PK room response, whose data may be null, together with its request code to a
 * PkRoomActivity so it can tell which action replied; other views are skipped.
 */
package app.http.callback

import app.http.callback.ResponseCallback as BaseResponseCallback
import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.http.ResponseItem

/**
 * pk房间相关请求回调
 */
class PkActionResultCallback(
    view: BaseView,
    requestCode: Int
) : BaseResponseCallback<ResponseItem<JsonObject?>>(view, requestCode) {

    override fun onSuccess(item: ResponseItem<JsonObject?>?, view: BaseView?) {
        (view as? PkRoomActivity)?.handlePkResponse(item, requestCode)
    }
}
