/*
 * Hands a ShareVkList response to RecommendMoreKeyPopup along with the vkId fixed at construction,
 * so the popup is told which id the request was made for.
 */
package app.http.callback

import com.valvavia.sly.android.bean.ShareVkList
import com.valvavia.sly.android.dialog.RecommendMoreKeyPopup
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class RecommendKeyCallback(view: BaseView, position: Int, val vkId: Long) :
        ResponseCallback<ResponseItem<ShareVkList>>(view, position) {

    override fun onSuccess(item: ResponseItem<ShareVkList>?, baseView: BaseView?) {
        if (baseView is RecommendMoreKeyPopup) {
            baseView.handleVkResult(item, vkId)
        }
    }
}
