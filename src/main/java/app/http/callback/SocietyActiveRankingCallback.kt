/*
 * Delivers society ranking data, tagged with requestCode, to a SocietyRankingFragment on both
 * outcomes. On success it receives the response; on failure it receives null once the base failure
 * handling has run. Other views receive nothing.
 */
package app.http.callback

import com.valvavia.sly.android.bean.society.SocietyRankingBean
import com.valvavia.sly.android.fragment.society.SocietyRankingFragment
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import ok.BaseView
import retrofit2.Call
class SocietyActiveRankingCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<SocietyRankingBean?>?>(view, requestCode) {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        if (view is SocietyRankingFragment) {
            view.handleResponse(null, requestCode)
        }
    }

    override fun onSuccess(response: ResponseItem<SocietyRankingBean?>?, view: BaseView?) {
        if (view is SocietyRankingFragment) {
            view.handleResponse(response, requestCode)
        }
    }

}
