package app.http.callback

import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.bean.MyRoomBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 我的房间
 */
class MyRoomCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<MyRoomBean?>>(view, requestCode) {

    override fun onSuccess(response: ResponseItem<MyRoomBean?>, view: BaseView?) {
        // The response goes to CacheMemoryStaticUtils.put under this key for every view, before the MainActivity check.
        CacheMemoryStaticUtils.put("CATCH_MY_ROOM_INFO", response)
        if (view is MainActivity) {
            view.updateMyRoom(response)
        }
    }
}
