/*
 * Delivers a loaded draft list to the post draft box activity on success.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.community.PostDraftBoxActivity
import com.valvavia.sly.android.bean.community.post.DraftListBean
import com.valvavia.sly.android.http.ResponseItem

class PostDraftBoxCallback : ResponseCallback<ResponseItem<DraftListBean>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    override fun onSuccess(item: ResponseItem<DraftListBean>?, target: BaseView?) {
        // Null targets return early and other view types are ignored, so only that activity is
        // updated.
        val v = target ?: return
        if (v is PostDraftBoxActivity) {
            v.onDraftListLoaded(item)
        }
    }
}
