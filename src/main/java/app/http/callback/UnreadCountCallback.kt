/*
 * Hands unread message counts to whichever of three screens asked: the new message center
 * activity, the main activity or the message center fragment.
 */
package app.http.callback

import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MessageCenterNewActivity
import com.valvavia.sly.android.bean.MessageUnReadBean
import com.valvavia.sly.android.fragment.MessageCenterFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class UnreadCountCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<MessageUnReadBean>>(baseView, requestCode) {
    override fun onSuccess(
        response: ResponseItem<MessageUnReadBean>?,
        baseView: BaseView?
    ) {
        // Types are checked in this order and the first match wins; other views get nothing, and
        // no request code is passed.
        if (baseView is MessageCenterNewActivity) {
            baseView.onUnreadCountLoaded(response)
        } else if (baseView is MainActivity) {
            baseView.updateUnReadCount(response)
        } else if (baseView is MessageCenterFragment) {
            baseView.updateUnreadCounts(response)
        }
    }
}
