/*
 * Passes a loaded fan team member response to a FanTeamMemberFragment through onMembersLoaded. A
 * null response is passed on as it is, and any other target drops it.
 */
package app.http.callback

import com.valvavia.sly.android.bean.FanTeamMemberBean
import com.valvavia.sly.android.fragment.room.FanTeamMemberFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class FanTeamMemberCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<FanTeamMemberBean>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<FanTeamMemberBean>?, target: BaseView?) {
        if (target is FanTeamMemberFragment){
            target.onMembersLoaded(response)
        }
    }
}
