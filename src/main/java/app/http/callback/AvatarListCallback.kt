/*
 * Passes a successful recommended-avatar list to CommonSelectedAvatarPopup. If any other view made
 * the request, the response is dropped.
 */
package app.http.callback

import com.valvavia.sly.android.dialog.CommonSelectedAvatarPopup
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class AvatarListCallback(private val view: BaseView, private val requestCode: Int) :
    ResponseCallback<ResponseItem<List<String>?>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<List<String>?>?,
        view: BaseView?
    ) {

        if (view is CommonSelectedAvatarPopup) {
            view.updateRecommendAvatars(item as ResponseItem<MutableList<String>>?)
        }
    }
}
