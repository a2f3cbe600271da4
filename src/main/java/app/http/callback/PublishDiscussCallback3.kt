package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.d0_2
import retrofit2.b_2
import ok.BaseView

class PublishDiscussCallback3(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<k_2>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        if (view is PublishDiscussActivity) {
            view.onTopPostLoaded(item)
        } else if (view is PostDetailActivity) {
            view.onTopStateLoaded(item)
        }
    }

    /**
     * Failure calls the same handlers as success with null, so each screen always hears back.
     */
    override fun onFailure(call: b_2<d0_2>?, e: Throwable?) {
        super.onFailure(call, e)
        // onFailure gets no view, so the constructor's target is checked.
        val view = target
        if (view is PublishDiscussActivity) {
            view.onTopPostLoaded(null)
        } else if (view is PostDetailActivity) {
            view.onTopStateLoaded(null)
        }
    }


}
