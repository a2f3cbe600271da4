/*
 * Confirms a draft action to the draft-box screen. The draft is identified by the bean captured
 * when the request was made.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.community.CommentTestDraftBoxActivity
import com.valvavia.sly.android.bean.community.post.CmntDraftListBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class CommentDraftDeleteCallback(
    view: BaseView,
    private val requestCode: Int,
    private val bean: CmntDraftListBean.DataBean
) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    /**
     * The response body is ignored. Only the stored bean and requestCode are forwarded, so the
     * screen learns which draft and which action succeeded.
     */
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        if (view is CommentTestDraftBoxActivity)
            view.onDraftActionSuccess(bean, requestCode)
    }
}
