/*
 * Delivers headline data to the room fragment or to the headline center activity. It stops early
 * when the response or its data is null.
 */
package app.http.callback

import com.valvavia.sly.android.activity.HeadLineCenterActivity
import com.valvavia.sly.android.bean.HeadLineBean
import com.valvavia.sly.android.fragment.RoomFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class HeadLineCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<HeadLineBean?>?>(view, position) {

    override fun onSuccess(response: ResponseItem<HeadLineBean?>?, view: BaseView?) {
        var data: HeadLineBean? = null
        // Returns when the response is null or when response.data is null, so both handlers only
        // ever receive a non-null HeadLineBean.
        if (response != null) data = response.data ?: return else return
        // Any other view type gets nothing.
        when (view) {
            is RoomFragment -> view.loadHeadlineUserInfo(data)
            is HeadLineCenterActivity -> view.handleHeadLineData(data)
        }
    }
}
