/*
 * Routes a successful notice-list response to the target view and passes the response through
 * unchanged, even when it is null.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.MessageNoticesBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.AnnouncementView

class AnnouncementCallback(owner: BaseView, code: Int) :
    ResponseCallback<ResponseItem<List<MessageNoticesBean>>?>(owner, code) {

    override fun onSuccess(
        response: ResponseItem<List<MessageNoticesBean>>?,
        target: BaseView?
    ) {
        // Any other target type is ignored, so the response is dropped rather than cast.
        if (target is AnnouncementView) {
            target.updateNotices(response)
        }
    }
}
