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

/**
 * Routes the list to the target by its runtime type. Only the first matching branch runs, so
 * branch order decides which handler a target of several types gets.
 */
class MemberLevelCallback(private val target: BaseView, val requestType: Int)
    : ResponseCallback<ResponseItem<List<SocietyMemberLevelBean>?>>(target, requestType) {
    override fun onSuccess(
        result: ResponseItem<List<SocietyMemberLevelBean>?>?,
        target: BaseView?
    ) {
        Log.i("requestData", "onSuccess after " + MutableList::class.java);
        // This target is the callback parameter, which shadows the constructor property used in
        // onFailure.
        if (target is VbBaseActivity<*>) {
            (target as VbBaseActivity<*>).handleResponse(result, requestType)
        } else if (target is BaseSearchFragment<*>) {
            (target as BaseSearchFragment<*>).updateSearchRecommendation2(result, requestType)
        } else if(target is InsertSocietyCardPopup){
            (target as InsertSocietyCardPopup).handleRecommendResult(result)
        } else if(target is HotSocietyView){
            (target as HotSocietyView).updateData(result, requestType)
        } else if(target is SocietyPostBase){
            (target as SocietyPostBase).handleResponse(result, requestType)
        } else if(target is VbBaseFragment<*>){
            (target as VbBaseFragment<*>).handleResponse(result, requestType)
        } else if(target is TeamMessageActivity){
            (target as TeamMessageActivity).onMemberLevelsLoaded(result, requestType)
        } else if(target is PersonMainActivity){
            (target as PersonMainActivity).onResult2(result, requestType)
        }
        else if(target is RequestListener){
            (target as RequestListener).handleResponse(result, requestType)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        // Failures reach fewer target types than successes and always carry a null result with the
        // same requestType.
        if (target is VbBaseActivity<*>) {
            (target as VbBaseActivity<*>).handleResponse<Any>(null, requestType)
        } else if (target is BaseSearchFragment<*>) {
            (target as BaseSearchFragment<*>).updateSearchRecommendation2<Any>(null, requestType)
        } else if(target is VbBaseFragment<*>){
            (target as VbBaseFragment<*>).handleResponse<Any>(null, requestType)
        }
        else if(target is RequestListener){
            (target as RequestListener).handleResponse<Any>(null, requestType)
        }
    }
}
