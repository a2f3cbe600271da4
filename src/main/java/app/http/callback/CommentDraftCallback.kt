/*
 * Delivers a loaded comment draft list to CommentTestDraftBoxActivity, the only receiver handled
 * here. Responses whose data is of any other type, or null, are ignored.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.community.CommentTestDraftBoxActivity
import com.valvavia.sly.android.bean.community.post.CmntDraftListBean
import com.valvavia.sly.android.http.ResponseItem

class CommentDraftCallback(val view: BaseView,
                           val position: Int) : ResponseCallback<ResponseItem<CmntDraftListBean>>(view, position) {

    public override fun onSuccess(
        item: ResponseItem<CmntDraftListBean>?,
        data: BaseView?
    ) {
        if (data is CommentTestDraftBoxActivity) {
            data.onDraftListLoaded(item)
        }
    }

}
