/*
 * Gives the night play list response to a MyFragment through handleNightPlayResponse; the safe
 * cast skips any other view, and a null item is passed through unchanged.
 */
package app.http.callback

import com.valvavia.sly.android.bean.UserNightPlayBean
import com.valvavia.sly.android.fragment.MyFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class UserNightPlayCallback(target: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<MutableList<UserNightPlayBean>>>(target, requestCode) {

    override fun onSuccess(item: ResponseItem<MutableList<UserNightPlayBean>>?, view: BaseView?) {
       (view as? MyFragment)?.handleNightPlayResponse(item)
    }

}
