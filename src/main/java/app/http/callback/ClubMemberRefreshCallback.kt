/*
 * After a successful club-member request, asks ClubMemberActivity to refresh after a delay. The
 * response content itself is never read.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.society.ClubMemberActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ClubMemberRefreshCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    /**
     * Other view types receive nothing.
     */
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        if (view is ClubMemberActivity)
            view.delayedRefresh()
    }
}
