/*
 * Passes the queried game reservation status to a GameDetailActivity. The position is used only in
 * the superclass call, and any other view ignores the response.
 */
package app.http.callback

import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.bean.ReserveStatusBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 游戏预约结果回调
 */
class GameReserveStatusQueryCallback(private val view: BaseView, private val postion: Int) :
    ResponseCallback<ResponseItem<ReserveStatusBean>>(view, postion) {
    override fun onSuccess(response: ResponseItem<ReserveStatusBean>?, baseView: BaseView?) {
        if (baseView is GameDetailActivity) {
            baseView.handleReserveStatus(response)
        }
    }

}
