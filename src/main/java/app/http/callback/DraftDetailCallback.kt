/*
 * Passes a draft detail reply to the draft box activity when that activity is the target; for any
 * other target, onSuccess does nothing.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.community.PostDraftBoxActivity
import com.valvavia.sly.android.bean.community.post.DraftItemBean
import com.valvavia.sly.android.http.ResponseItem

class DraftDetailCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<DraftItemBean>>(view, position) {
    override fun onSuccess(response: ResponseItem<DraftItemBean>?, target: BaseView?) {
        if (target is PostDraftBoxActivity) {
            // The response can be null and is forwarded unchanged.
            target.onDraftSelected(response)
        }
    }
}
