/*
 * Passes an archive list response to updateArchiveList on BaseStartGameActivity; views of other
 * types are ignored, and the item is forwarded as is, so the activity must handle null.
 */
package app.http.callback

import app.http.callback.ResponseCallback as HttpCallback
import ok.BaseView
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.society.SocietyArchiveList
import com.valvavia.sly.android.http.ResponseItem

class SocietyArchiveCallback(baseView: BaseView?, private val index: Int)
    : HttpCallback<ResponseItem<SocietyArchiveList>>(baseView, index) {
    override fun onSuccess(item: ResponseItem<SocietyArchiveList>?, baseView: BaseView?) {
        when (baseView) {
            is BaseStartGameActivity -> baseView.updateArchiveList(item)
        }
    }
}
