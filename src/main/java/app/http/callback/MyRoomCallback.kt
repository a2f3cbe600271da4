package app.http.callback

import com.blankj.utilcode.util.k_2
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.bean.MyRoomBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 我的房间
 */
class MyRoomCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<MyRoomBean?>>(view, requestCode) {

    override fun onSuccess(response: ResponseItem<MyRoomBean?>, view: BaseView?) {
        // The response goes to k_2.j under this key for every view, before the MainActivity check.
        k_2.j("CATCH_MY_ROOM_INFO", response)
        if (view is MainActivity) {
            view.updateMyRoom(response)
        }
    }
}
