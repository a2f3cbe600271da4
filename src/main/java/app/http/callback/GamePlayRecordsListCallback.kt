/*
 * Passes a loaded play records response to the records fragment; any other view type receives
 * nothing.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.LiveRecordBean
import com.valvavia.sly.android.fragment.GamePlayRecordsFragment
import com.valvavia.sly.android.http.ResponseItem

class GamePlayRecordsListCallback(view: BaseView, type: Int) : ResponseCallback<ResponseItem<LiveRecordBean>>(view, type) {
    /**
     * The response parameter is declared non-null here, unlike most of the sibling callbacks.
     */
    override fun onSuccess(response: ResponseItem<LiveRecordBean>, view: BaseView?) {
        if (view is GamePlayRecordsFragment) {
            view.onLiveRecordsLoaded(response)
        }
    }
}
