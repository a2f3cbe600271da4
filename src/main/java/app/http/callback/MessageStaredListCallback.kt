/*
 * Forwards a starred message list response to MessageStaredListActivity.showList; for any other
 * view, or when no view is given, the response is discarded.
 */
package app.http.callback

import com.valvavia.sly.android.activity.community.MessageStaredListActivity
import com.valvavia.sly.android.bean.MessageStaredListBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class MessageStaredListCallback(view: BaseView, position: Int) :
        ResponseCallback<ResponseItem<MessageStaredListBean>>(view, position) {

    override fun onSuccess(item: ResponseItem<MessageStaredListBean>?, baseView: BaseView?) {
        if (baseView is MessageStaredListActivity) {
            baseView.showList(item)
        }
    }
}
