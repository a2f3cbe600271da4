/*
 * Forwards the society ranking list to a GameDetailRankingFragment on success; the cast to a List
 * type changes nothing at runtime, since generic types are erased.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.fragment.GameDetailRankingFragment
import com.valvavia.sly.android.http.ResponseItem

class SocietyGameRankingCallback(v: BaseView, requestCode: Int) : ResponseCallback<ResponseItem<MutableList<Society>>>(v, requestCode) {
    override fun onSuccess(item: ResponseItem<MutableList<Society>>?, view: BaseView?) {
        if (view is GameDetailRankingFragment) {
            view.updateSocietyRanking(item as ResponseItem<List<Society>>?)
        }
    }
}
