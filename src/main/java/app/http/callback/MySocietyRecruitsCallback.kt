/*
 * Delivers the society recruit list response to SocietyRecruitActivity.handleMyRecruits; other
 * views get nothing, and the position given at construction is not read here.
 */
package app.http.callback

import com.valvavia.sly.android.activity.society.SocietyRecruitActivity
import com.valvavia.sly.android.bean.society.MySocietyRecruitsBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class MySocietyRecruitsCallback(view: BaseView, position: Int) :
        ResponseCallback<ResponseItem<MySocietyRecruitsBean>>(view, position) {

    override fun onSuccess(item: ResponseItem<MySocietyRecruitsBean>?, baseView: BaseView?) {
        if (baseView is SocietyRecruitActivity) {
            baseView.handleMyRecruits(item)
        }
    }
}
