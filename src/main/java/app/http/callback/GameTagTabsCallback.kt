/*
 * Sends a game-tag list response to GameLibraryFragment.showTags or
 * SocietySquareActivity.handleGameTags, depending on the view's type. Both get the item unchanged,
 * possibly null, and other views get nothing.
 */
package app.http.callback

import com.valvavia.sly.android.activity.society.SocietySquareActivity
import com.valvavia.sly.android.bean.GameTagBean
import com.valvavia.sly.android.fragment.GameLibraryFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GameTagTabsCallback(view: BaseView?, RequestCode: Int) : ResponseCallback<ResponseItem<MutableList<GameTagBean>>>(view, RequestCode) {
    override fun onSuccess(item: ResponseItem<MutableList<GameTagBean>>?, view: BaseView?) {
        if (view is GameLibraryFragment) {
            view.showTags(item)
        } else if (view is SocietySquareActivity) {
            view.handleGameTags(item)
        }
    }
}
