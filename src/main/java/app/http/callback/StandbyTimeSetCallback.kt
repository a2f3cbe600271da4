/*
 * On success, asks a BaseStartGameActivity to update the float-set time with the popup and seconds
 * captured at construction plus requestType; the String response body is not used.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class StandbyTimeSetCallback(
    private val view: BaseView?,
    private val requestType: Int,
    private val popup: FloatSetPopup?,
    private val seconds: Int
) : ResponseCallback<ResponseItem<String>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<String>?, b: BaseView?) {
        if (b is BaseStartGameActivity) b.updateFloatSetTime(popup, seconds, requestType)
    }
}
