/*
 * Hands the recruit list response, which may be null, to SocietyRecruitActivity.handleRecruitList.
 */
package app.http.callback

import com.valvavia.sly.android.activity.society.SocietyRecruitActivity
import com.valvavia.sly.android.bean.society.SocietyRecruitsListBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 组队招聘请求回调
 */
class SocietyRecruitCallback(view: BaseView, code: Int) : ResponseCallback<ResponseItem<SocietyRecruitsListBean>>(view, code) {

    override fun onSuccess(
        responseItem: ResponseItem<SocietyRecruitsListBean>?,
        baseView: BaseView?
    ) {

        // Views of other types, and a null view, leave the response unused, and nothing is logged.
        if (baseView is SocietyRecruitActivity) {
            baseView.handleRecruitList(responseItem)
        }

    }

}
