/*
 * Passes a vote item response to a CreateVoteActivity so it can load the vote; other views ignore
 * it.
 */
package app.http.callback

import com.valvavia.sly.android.activity.CreateVoteActivity
import com.valvavia.sly.android.bean.community.post.VoteItemBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class VoteItemCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<VoteItemBean?>?>(view, position) {

    /**
     * The cast only drops nullability from the type argument and does no run time check.
     */
    override fun onSuccess(response: ResponseItem<VoteItemBean?>?, view: BaseView?) {
        when (view) {
            is CreateVoteActivity -> view.onVoteLoaded(response as ResponseItem<VoteItemBean>?)
        }
    }
}
