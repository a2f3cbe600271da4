/*
 * Delivers a mute or unmute result to whichever of two screens made the request. It passes along
 * the status captured when the call was built.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.society.ClubMemberActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ClubMemberMuteCallback(
    view: BaseView,
    private val requestCode: Int,
    private val status: Int?
) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    /**
     * status and requestCode are stored at construction, so the receiving screen can tell which
     * action this response answers. Views of any other type are ignored.
     */
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        if (view is ClubMemberActivity)
            view.onMuteResult(response, status, requestCode)
        else if (view is TeamMessageActivity)
            view.showRequestStatus(response as ResponseItem<JsonObject>?, status, requestCode)
    }
}
