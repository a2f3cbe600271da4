/*
 * Hands play records to GamePlayRecordsFragment.onGameRecordsLoaded, passing a null response
 * through unchanged.
 */
package app.http.callback

import com.valvavia.sly.android.bean.PlayRecordBean
import com.valvavia.sly.android.fragment.GamePlayRecordsFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PlaytimeConsumeCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<PlayRecordBean?>?>(view, requestCode) {
    /**
     * The view cast is unconditional, so only a GamePlayRecordsFragment may be passed.
     */
    override fun onSuccess(response: ResponseItem<PlayRecordBean?>?, view: BaseView?) {
        (view as GamePlayRecordsFragment).onGameRecordsLoaded(response)
    }
}
