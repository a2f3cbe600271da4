/*
 * Passes a single draft's DataBean response, together with the position captured at construction,
 * to the saved-draft handler of CommentTestActivity. Other data types receive nothing.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.CommentTestActivity
import com.valvavia.sly.android.bean.community.post.CmntDraftListBean
import com.valvavia.sly.android.http.ResponseItem

class CommentDraftDataCallback(val view: BaseView,
                               val position: Int) : ResponseCallback<ResponseItem<CmntDraftListBean.DataBean>>(view, position) {

    public override fun onSuccess(
        item: ResponseItem<CmntDraftListBean.DataBean>?,
        data: BaseView?
    ) {
        if (data is CommentTestActivity) {
            data.onDraftSaved(item, position)
        }
    }

}
