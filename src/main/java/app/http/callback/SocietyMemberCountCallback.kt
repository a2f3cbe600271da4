/*
 * Forwards a society member count to whichever screen asked for it: SocietyMainActivity passes it
 * to updateGoodsBadge and ClubMemberActivity to updateRedDot. Other views get nothing.
 */
package app.http.callback

import com.valvavia.sly.android.activity.society.ClubMemberActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SocietyMemberCountCallback(
    private val view: BaseView,
    private val postion: Int) :
    ResponseCallback<ResponseItem<Int>>(view, postion) {


    override fun onSuccess(response: ResponseItem<Int>?, view: BaseView?) {
        if (view is SocietyMainActivity) {
            view.updateGoodsBadge(response)
        }
        else if (view is ClubMemberActivity){
            view.updateRedDot(response)
        }
    }

}
