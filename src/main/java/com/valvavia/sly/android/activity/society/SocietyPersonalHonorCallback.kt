/*
 * Handles the personal-honor response for several kinds of host view. On success it hands the
 * parsed ResponseItem to the first branch whose type matches the target; on failure it runs the
 * base handling and then passes null data to a shorter list of host types, chosen by the view
 * given to the constructor.
 */
package com.valvavia.sly.android.activity.society

import android.util.Log
import app.http.callback.ResponseCallback
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.society.SocietyPersonalHonorBean
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.view.HotSocietyView
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call
class SocietyPersonalHonorCallback(
    private val view: BaseView,
    private val requestId: Int,
) : ResponseCallback<ResponseItem<SocietyPersonalHonorBean>>(view, requestId) {

    /**
     * Branches are tried in order, so a target that is both a VbBaseActivity and a later type,
     * such as TeamMessageActivity, only reaches the VbBaseActivity branch; a target of no listed
     * type gets nothing.
     */
    override fun onSuccess(
        response: ResponseItem<SocietyPersonalHonorBean>?,
        target: BaseView?,
    ) {
        Log.i("requestData", "onSuccess after ${SocietyPersonalHonorBean::class.java}")
        when (target) {
            is VbBaseActivity<*> -> target.onSharedCallbackResult(response, requestId)
            is BaseSearchFragment<*> -> target.updateSocietyRecommendation(response, requestId)
            is InsertSocietyCardPopup -> target.handleRecommendResult(response)
            is HotSocietyView -> target.updateData(response, requestId)
            is SocietyPostBase -> target.onResult(response, requestId)
            is VbBaseFragment<*> -> target.handleResponse(response, requestId)
            is TeamMessageActivity -> target.onMemberLevelsLoaded(response, requestId)
            is PersonMainActivity -> target.onSharedCallbackResult(response, requestId)
            is RequestListener -> target.onResult(response, requestId)
        }
    }

    /**
     * Failure uses the constructor's view, not the target; in SocietyPersonalHonorActivity the
     * null response with id 0 resets the honor views, and hosts not listed here, such as popups,
     * receive no call.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        when (view) {
            is VbBaseActivity<*> -> view.onSharedCallbackResult<SocietyPersonalHonorBean>(null, requestId)
            is BaseSearchFragment<*> -> view.updateSocietyRecommendation<SocietyPersonalHonorBean>(null, requestId)
            is VbBaseFragment<*> -> view.handleResponse<SocietyPersonalHonorBean>(null, requestId)
            is RequestListener -> view.onResult<SocietyPersonalHonorBean>(null, requestId)
        }
    }
}
