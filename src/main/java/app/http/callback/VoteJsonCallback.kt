package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.CreateVoteActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class VoteJsonCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<k_2?>?>(view, position) {

    override fun onSuccess(response: ResponseItem<k_2?>?, view: BaseView?) {
        // Only CreateVoteActivity reacts; other or null views ignore the submit result.
        when (view) {
            is CreateVoteActivity -> view.onVoteSubmitted(response)
        }
    }
}
