/*
 * Hands a successful free gift response to a BaseRoomActivity through onFreeGiftLoaded. Other
 * targets, including null, get nothing.
 */
package app.http.callback

import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.FreeGiftBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class FreeGiftCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<FreeGiftBean>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<FreeGiftBean>?, target: BaseView?) {
        when (target) {
            is BaseRoomActivity ->{
                target.onFreeGiftLoaded(response)
            }
        }
    }
}
