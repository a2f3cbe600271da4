/*
 * On success, shows the transfer dialog for the userId fixed at construction, provided the view
 * passed to onSuccess is a ClubMemberActivity; the response body itself is ignored.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.society.ClubMemberActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ClubMemberCallback(
    private val view: BaseView?,
    private val requestType: Int,
    private val userId: Long
) : ResponseCallback<ResponseItem<JsonObject>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, b: BaseView?) {
        if (b is ClubMemberActivity) b.showTransferDialog(userId)
    }
}
