/*
 * Passes a room game-tag list to RoomFragment, together with the isRecommend flag fixed at
 * construction. Alternatively it goes to RelayPlayView, which gets only the response, and other
 * views get nothing.
 */
package app.http.callback

import com.valvavia.sly.android.bean.RoomGameTagBean
import com.valvavia.sly.android.fragment.RoomFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.RelayPlayView
import ok.BaseView

class RoomGameTagCallback(view: BaseView?, requestCode: Int, private val isRecommend: Boolean) : ResponseCallback<ResponseItem<List<RoomGameTagBean>>>(view, requestCode) {

    override fun onSuccess(response: ResponseItem<List<RoomGameTagBean>>, view: BaseView?) {
        if (view is RoomFragment) {
            view.onGameTagsLoaded(response, isRecommend)
        } else if (view is RelayPlayView) {
            view.onTagsReceived(response)
        }
    }
}
