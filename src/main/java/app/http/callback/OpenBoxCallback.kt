/*
 * Shows the open box result on a RoomPkOpenBoxPopup view; any other view ignores the response.
 */
package app.http.callback

import com.valvavia.sly.android.bean.room.OpenBoxBean
import com.valvavia.sly.android.dialog.room.RoomPkOpenBoxPopup
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class OpenBoxCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<List<OpenBoxBean?>?>?>(view, position) {

    /**
     * The response reaches the popup unfiltered, so a null response, a null list or null items all
     * pass through.
     */
    override fun onSuccess(response: ResponseItem<List<OpenBoxBean?>?>?, view: BaseView?) {
        when (view) {
            is RoomPkOpenBoxPopup -> view.showOpenBoxResult(response)
        }
    }
}
