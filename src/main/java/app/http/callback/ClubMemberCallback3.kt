package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.society.ClubMemberActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ClubMemberCallback3(val target: BaseView, private val requestType: Int, private val role: Int) :
    AppResponseCallback<ResponseItem<k_2>>(target, requestType) {
    /**
     * The response body is unused; the activity gets only the role fixed at construction.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        if (view is ClubMemberActivity) {
            view.onViceLeaderResult(role)
        }
    }
}
