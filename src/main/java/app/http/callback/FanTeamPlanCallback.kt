/*
 * Delivers a loaded fan team plan to the view when it is a FanTeamPlanFragment; for any other view
 * the response is dropped.
 */
package app.http.callback

import com.valvavia.sly.android.bean.FanTeamPlanBean
import com.valvavia.sly.android.fragment.room.FanTeamPlanFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class FanTeamPlanCallback(
    private val view: BaseView,
    private val postion: Int) :
    ResponseCallback<ResponseItem<FanTeamPlanBean>>(view, postion) {
    override fun onSuccess(response: ResponseItem<FanTeamPlanBean>?, view: BaseView?) {
        if (view is FanTeamPlanFragment) {
            view.onPlanLoaded(response)
        }
    }

}
