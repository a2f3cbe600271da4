package app.http.callback

import com.valvavia.sly.android.bean.PreSortBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * Channel size answer for a game start: the pre-sort goes to the screen that asked, as PreSortCallback hands it.
 */
class GameChannelSizeCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<PreSortBean>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<PreSortBean>?, view: BaseView?) {
        PreSortCallback(view, requestCode).onSuccess(response, view)
    }
}
