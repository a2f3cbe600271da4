/*
 * Passes a club archive list response to the archive fragment; other views are ignored.
 */
package app.http.callback

import com.valvavia.sly.android.bean.society.SocietyArchiveList
import com.valvavia.sly.android.fragment.society.ClubArchiveFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ClubArchiveListCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<SocietyArchiveList>>(baseView, requestCode) {
    override fun onSuccess(response: ResponseItem<SocietyArchiveList>?, baseView: BaseView?) {
        if (baseView is ClubArchiveFragment) {
            // The fragment also gets the request code given to this callback's constructor, not
            // one read from the response.
            baseView.showArchiveList(response, requestCode)
        }
    }
}
