/*
 * Delivers member info to either MemberExpireWork or MyFragment after copying the response's ts
 * onto the data object. On failure only MemberExpireWork is told, with null, so it gets a result
 * on both paths while MyFragment hears only of successes.
 */
package app.http.callback

import app.http.callback.ResponseCallback as HttpCallback
import ok.BaseView
import com.valvavia.sly.android.bean.MemberInfoBean
import com.valvavia.sly.android.fragment.MyFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.work.workers.MemberExpireWork
import okhttp3.ResponseBody
import retrofit2.Call
class MemberInfoCallback(private val targetView: BaseView?, private val index: Int)
    : HttpCallback<ResponseItem<MemberInfoBean>>(targetView, index) {

    override fun onSuccess(item: ResponseItem<MemberInfoBean>?, baseView: BaseView?) {
        // Copies the envelope's ts into the bean so receivers can read it from data; the
        // assignment is skipped when item or data is null.
        item?.data?.ts = item?.ts
        when (baseView) {
            is MemberExpireWork -> baseView.onMemberInfoLoaded(item)
            is MyFragment -> baseView.handleMemberInfoResponse(item)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
        super.onFailure(call, e)
        when (targetView) {
            is MemberExpireWork -> targetView.onMemberInfoLoaded(null)
        }
    }

}
