/*
 * After a successful request, tells the records fragment to reload its live records; the response
 * content is ignored and other views are left alone.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.LiveRecordBean
import com.valvavia.sly.android.fragment.GamePlayRecordsFragment
import com.valvavia.sly.android.http.ResponseItem

class GamePlayRecordsRefreshCallback(view: BaseView, type: Int) : ResponseCallback<ResponseItem<LiveRecordBean>>(view, type) {
    override fun onSuccess(response: ResponseItem<LiveRecordBean>, view: BaseView?) {
        if (view is GamePlayRecordsFragment) {
            view.reloadLiveRecords()
        }
    }
}
