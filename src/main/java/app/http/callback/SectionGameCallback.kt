/*
 * Fans a section-game response out to one of seven view types, calling the binding method that
 * each type exposes. Only the float-ball manager and the queue-exit popup also receive the section
 * key and request code given at construction.
 */
package app.http.callback

import com.valvavia.sly.android.bean.SectionGameBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.SectionGameManager
import com.valvavia.sly.android.dialog.GameSortQueueExitPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.GameVideoRoomView
import com.valvavia.sly.android.view.H5HotView
import com.valvavia.sly.android.view.H5RecommendView
import com.valvavia.sly.android.view.MemberAreaView
import ok.BaseView

class SectionGameCallback constructor(
    v: BaseView?, private val mRequestCode: Int,
    private val mSectionKey: String
) : ResponseCallback<ResponseItem<SectionGameBean>>(v, mRequestCode) {
    override fun onSuccess(result: ResponseItem<SectionGameBean>?, view: BaseView?) {
        // The checks run in order and only the first matching type is called, so an unmatched view
        // gets nothing.
        if (view is MemberAreaView) {
            view.bindSection(result)
        } else if (view is GameVideoRoomView) {
            view.bindSectionData(result)
        } else if (view is H5RecommendView) {
            view.bindGame(result)
        } else if (view is H5HotView) {
            view.showGames(result)
        } else if (view is GameFloatBallManager) {
            view.updateMiniGameRecommend(mSectionKey, result, mRequestCode)
        } else if (view is GameSortQueueExitPopup) {
            view.updateMiniGameRecommend(mSectionKey, result, mRequestCode)
        } else if (view is SectionGameManager) {
            // This unchecked cast makes the type argument nullable to fit the handler's signature,
            // and it checks nothing at runtime.
            view.onSectionGameResponse(result as ResponseItem<SectionGameBean?>?)
        }
    }
}
