/*
 * Passes a room relay list to SocietyPostFragment.onRoomRelayListLoaded.
 */
package app.http.callback

import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.fragment.society.SocietyPostFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SocietyPostCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<RoomRelayListBean?>>(view, requestCode) {
    /**
     * Here the response parameter is declared non-null, though its payload may still be null.
     * Other view types are ignored.
     */
    override fun onSuccess(response: ResponseItem<RoomRelayListBean?>, view: BaseView?) {
        if (view is SocietyPostFragment) view.onRoomRelayListLoaded(response)
    }
}
