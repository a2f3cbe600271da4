/*
 * Sends the user's society response to one of two screens: a PersonMainActivity gets only the
 * data, while a BaseRoomActivity also gets the request code.
 */
package app.http.callback

import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 我的社团回调。
 *
 * 处理两个 instanceof 分支：
 *   - PersonMainActivity → jumpToSociety(data)
 *   - BaseRoomActivity   → onMySocietyLoaded(data)
 */
class OpenMySocietyCallback(target: BaseView, requestCode: Int) :
    ResponseCallback<ResponseItem<MySocietyBean>>(target, requestCode) {

    override fun onSuccess(data: ResponseItem<MySocietyBean>?, target: BaseView?) {
        // Only the first matching branch runs; a target that matches neither type leaves the
        // response unused.
        when (target) {
            is PersonMainActivity -> target.jumpToSociety(data)
            is BaseRoomActivity -> target.handleSocietyResponse(data, requestCode)
        }
    }
}
