/*
 * Sends a recent-play response to whichever fragment requested it. MyFragment handles it through
 * handleRecentPlayResponse and RecentPlayListFragment through updateRecentPlay, while other views
 * ignore it. Both fragments receive the same RecentPlayBean response type.
 */
package app.http.callback

import com.valvavia.sly.android.bean.RecentPlayBean
import com.valvavia.sly.android.fragment.MyFragment
import com.valvavia.sly.android.fragment.RecentPlayListFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * @describe 最近游玩
 */
class RecentPlayCallback(private val view:BaseView, private val requestCode:Int)
    : ResponseCallback<ResponseItem<RecentPlayBean?>>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<RecentPlayBean?>?,
        view: BaseView?
    ) {

        if (view is MyFragment) {
            view.handleRecentPlayResponse(item)
        } else if (view is RecentPlayListFragment) {
            view.updateRecentPlay(item)
        }
    }
}
