/*
 * On a successful response, tells a draft-box activity target to remove the given draft bean and
 * forwards the request code as well.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.community.PostDraftBoxActivity
import com.valvavia.sly.android.bean.community.post.DraftListBean
import com.valvavia.sly.android.http.ResponseItem

class DraftBoxCallback(
    owner: BaseView,
    code: Int,
    private val dataBean: DraftListBean.DataBean
) : ResponseCallback<ResponseItem<JsonObject>?>(owner, code) {

    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        // The response body itself is not read; only the success path matters for the deletion.
        if (target is PostDraftBoxActivity) {
            target.deleteDraft(dataBean, code)
        }
    }
}
