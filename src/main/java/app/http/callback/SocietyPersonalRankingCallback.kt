/*
 * Feeds personal ranking results to SocietyPersonalRankingFragment, passing the response on
 * success and null on failure, each together with the constructor's request code.
 */
package app.http.callback

import com.valvavia.sly.android.bean.society.SocietyPersonalRankingBean
import com.valvavia.sly.android.fragment.society.SocietyPersonalRankingFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import okhttp3.ResponseBody
import retrofit2.Call
/**
 * 部落个人排名
 */
class SocietyPersonalRankingCallback constructor(private val mView: BaseView?, private val mRequestCode: Int) :
    FailableCallback<ResponseItem<SocietyPersonalRankingBean?>>(mView, mRequestCode) {
    /**
     * Failure has no view argument, so the stored view is checked instead, after the base failure
     * handling has run.
     */
    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        super.onFailure(call, t)
        if (mView is SocietyPersonalRankingFragment) {
            mView.updateRanking(null, mRequestCode)
        }
    }

    /**
     * Views of other types receive nothing.
     */
    override fun onSuccess(result: ResponseItem<SocietyPersonalRankingBean?>?, view: BaseView?) {
        if (view is SocietyPersonalRankingFragment) {
            view.updateRanking(result, mRequestCode)
        }
    }
}
