/*
 * Forwards the member ranking list response, which may be null, to a SocietyMemberRankingActivity
 * through onMemberRankingLoaded; the safe cast skips the call for any other view.
 */
package app.http.callback

import com.valvavia.sly.android.activity.society.SocietyMemberRankingActivity
import com.valvavia.sly.android.bean.society.SocietyMemberLevelBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SocietyMemberRankingCallback(target: BaseView?, requestCode: Int): ResponseCallback<ResponseItem<MutableList<SocietyMemberLevelBean>>>(target, requestCode) {
    override fun onSuccess(item: ResponseItem<MutableList<SocietyMemberLevelBean>>?, view: BaseView?) {
       (view as? SocietyMemberRankingActivity)?.onMemberRankingLoaded(item)
    }
}
