package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.society.ClubMemberActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ClubMemberRefreshCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<k_2?>?>(view, requestCode) {
    /**
     * The response content is never read. Success only triggers a delayed refresh on
     * ClubMemberActivity.
     */
    override fun onSuccess(response: ResponseItem<k_2?>?, view: BaseView?) {
        if (view is ClubMemberActivity)
            view.delayedRefresh()
    }
}
