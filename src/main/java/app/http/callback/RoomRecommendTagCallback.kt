/*
 * Passes a successful list of strings to RoomRecommendListFragment through onRoomIdsLoaded. As in
 * the room relay callbacks, the response parameter is non-null.
 */
package app.http.callback

import com.valvavia.sly.android.fragment.RoomRecommendListFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class RoomRecommendTagCallback(private val view: BaseView, private val requestCode: Int) :
    ResponseCallback<ResponseItem<List<String>>>(view, requestCode) {

    override fun onSuccess(
        response: ResponseItem<List<String>>,
        view: BaseView?
    ) {
        if (view is RoomRecommendListFragment) {
            view.onRoomIdsLoaded(response)
        }
    }
}
