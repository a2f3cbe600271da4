/*
 * Passes a list of HomeRankListBean to HomeGameRankListActivity or GameListView, whichever the
 * data is. The payload type is itself nullable, so handlers may receive a response whose list is
 * null as well as a null response.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.HomeGameRankListActivity
import com.valvavia.sly.android.bean.HomeRankListBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.GameListView

class HomeRankListCallback(val view: BaseView,
                           val position: Int) : ResponseCallback<ResponseItem<MutableList<HomeRankListBean>?>>(view, position) {

    public override fun onSuccess(
        item: ResponseItem<MutableList<HomeRankListBean>?>?,
        data: BaseView?
    ) {
        if (data is HomeGameRankListActivity) {
            data.showRankList(item)
        } else if (data is GameListView) {
            data.bindRankData(item)
        }
    }

}
