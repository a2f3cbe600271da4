/*
 * Routes the PK game meta response by view type.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.room.PKGameMetaBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.room.RoomPKFastFindPopup
import com.valvavia.sly.android.http.ResponseItem

class PKGameMetaCallback(val view: BaseView, val type: Int) : ResponseCallback<ResponseItem<PKGameMetaBean>>(view, type) {
    override fun onSuccess(item: ResponseItem<PKGameMetaBean>?, view: BaseView?) {
        // Branches are tried in order, so a popup that is also a GameManager only gets
        // onMetaResponse; other views get nothing.
        when (view) {
            is RoomPKFastFindPopup -> view.onMetaResponse(item)
            is GameManager -> view.showPkFastFind(item)
        }
    }
}
