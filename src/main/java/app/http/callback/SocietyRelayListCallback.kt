/*
 * Passes a list of SocietyRelayBean results to onRelayLoaded when the view is a
 * TeamMessageActivity; any other view type, including null, leaves the response unused.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.bean.society.SocietyRelayBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SocietyRelayListCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<List<SocietyRelayBean>>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<List<SocietyRelayBean>>?, view: BaseView?) {
        if (view is TeamMessageActivity) {
            view.onRelayLoaded(item)
        }
    }
}
