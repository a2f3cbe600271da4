/*
 * Delivers a loaded draft to the publish-discussion activity, along with the request code the
 * callback was created with.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.bean.community.post.DraftItemBean
import com.valvavia.sly.android.http.ResponseItem

class DraftItemCallback : ResponseCallback<ResponseItem<DraftItemBean>> {
    /**
     * Kept separately so onSuccess can pass the request code back to the activity.
     */
    private val reqCode: Int

    constructor(view: BaseView, requestCode: Int) : super(view, requestCode) {
        this.reqCode = requestCode
    }

    override fun onSuccess(item: ResponseItem<DraftItemBean>?, target: BaseView?) {
        val v = target ?: return
        if (v is PublishDiscussActivity) {
            v.onDraftLoaded(item, this.reqCode)
        }
    }
}
