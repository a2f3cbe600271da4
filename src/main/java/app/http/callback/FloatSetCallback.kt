/*
 * Reports a float-ball setting change back to BaseStartGameActivity.switchQualityResult, along
 * with the popup and index stored at construction and the request code.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 悬浮球设置回调
 */
class FloatSetCallback(
    view: BaseView,
    code: Int,
    val popup: FloatSetPopup?,
    val index: Int
) : ResponseCallback<ResponseItem<String>>(view, code) {

    override fun onSuccess(
        responseItem: ResponseItem<String>?,
        baseView: BaseView?
    ) {

        // The String response is not read, and views of other types get no call.
        when (baseView) {
            is BaseStartGameActivity -> baseView.switchQualityResult(popup, index, code)
        }

    }

}
