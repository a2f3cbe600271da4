/*
 * Delivers a medal-list response and the request code to the personal fragment or the wall
 * controller. On failure it hands the same receiver null, so both outcomes go through one handler.
 */
package app.http.callback

import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import controller.AlWallController
import com.valvavia.sly.android.bean.person.MedalBean
import com.valvavia.sly.android.fragment.MyFragment
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call

class MyMedalCallback(owner: BaseView, code: Int) :
    FailableCallback<ResponseItem<List<MedalBean>>?>(owner, code) {

    override fun onSuccess(response: ResponseItem<List<MedalBean>>?, target: BaseView?) {
        when (target) {
            is MyFragment -> target.handleMedalResponse(response, code)
            is AlWallController -> target.onMedalsLoaded(response, code)
        }
    }

    /**
     * The base failure handling runs first; then owner is checked, since no target is passed here.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        when (val current = owner) {
            is MyFragment -> {
                current.handleMedalResponse(null, code)
            }
            is AlWallController -> {
                current.onMedalsLoaded(null, code)
            }
        }
    }
}
