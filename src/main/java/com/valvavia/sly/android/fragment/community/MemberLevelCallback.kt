/*
 * Routes the result of a member-level list request back to the object that made it, choosing the
 * handler by the target's runtime type. Success and failure both walk a chain of type checks. Only
 * the first matching branch runs, so the order of the checks decides which handler a target of
 * several matching types gets. Failures reach only four of those types, always with a null result.
 */
package com.valvavia.sly.android.fragment.community

import android.util.Log
import app.http.callback.ResponseCallback
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.society.SocietyMemberLevelBean
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.view.HotSocietyView
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call

class MemberLevelCallback(private val target: BaseView, val requestType: Int)
    : ResponseCallback<ResponseItem<List<SocietyMemberLevelBean>?>>(target, requestType) {
    /**
     * The target used here is the parameter handed in by the base callback, not the constructor
     * field. A target that matches none of the types gets no call.
     */
    override fun onSuccess(
        result: ResponseItem<List<SocietyMemberLevelBean>?>?,
        target: BaseView?
    ) {
        Log.i("requestData", "onSuccess after " + MutableList::class.java);
        // Checked before the plainer types below. A target of several of these types is therefore
        // handled by the earliest branch.
        if (target is VbBaseActivity<*>) {
            target.handleResponse(result, requestType)
        } else if (target is BaseSearchFragment<*>) {
            target.updateSocietyRecommendation(result, requestType)
        } else if(target is InsertSocietyCardPopup){
            target.handleRecommendResult(result)
        } else if(target is HotSocietyView){
            target.updateData(result, requestType)
        } else if(target is SocietyPostBase){
            target.handleResponse(result, requestType)
        } else if(target is VbBaseFragment<*>){
            target.handleResponse(result, requestType)
        } else if(target is TeamMessageActivity){
            target.onMemberLevelsLoaded(result, requestType)
        } else if(target is PersonMainActivity){
            target.onSharedCallbackResult(result, requestType)
        }
        else if(target is RequestListener){
            target.handleResponse(result, requestType)
        }
    }

    /**
     * The base failure handling runs first. Null is then passed as the result, so handlers must
     * treat null as "request failed". Targets of the other success-only types get nothing beyond
     * the base handling.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        if (target is VbBaseActivity<*>) {
            target.handleResponse<Any>(null, requestType)
        } else if (target is BaseSearchFragment<*>) {
            target.updateSocietyRecommendation<Any>(null, requestType)
        } else if(target is VbBaseFragment<*>){
            target.handleResponse<Any>(null, requestType)
        }
        else if(target is RequestListener){
            target.handleResponse<Any>(null, requestType)
        }
    }
}
