/*
 * Uses the society info response to navigate: a SlyActivity jumps to the target given by position,
 * carrying the society number in a Bundle.
 */
package app.http.callback

import android.os.Bundle
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SocietyInfoCallback(view: BaseView, position: Int) :
        ResponseCallback<ResponseItem<MySocietyBean>>(view, position) {

    override fun onSuccess(item: ResponseItem<MySocietyBean>?, baseView: BaseView?) {
        if (baseView is SlyActivity) {
            baseView.jumpTo(position, Bundle().apply {
                // A null anywhere along this chain puts a null string under mySocietyNo instead of
                // throwing.
                putString("mySocietyNo", item?.data?.societyInfoResult?.society?.societyNo)
            })
        }
    }
}
