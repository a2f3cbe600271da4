/*
 * Routes the member-level reply of one request to whichever screen or view started it, calling
 * that type's own handler with the item and the request code given at construction. On success it
 * dispatches on the view passed in by the base callback. On failure it dispatches on the stored
 * target: it first lets the base callback handle the failure, then passes a null item to the same
 * handlers, so one method serves both outcomes.
 */
package com.valvavia.sly.android.activity

import android.util.Log
import ok.BaseView
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.society.SocietyMemberLevelBean
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.view.HotSocietyView
import app.http.callback.ResponseCallback
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * 将公会成员等级请求的结果分发给发起请求的界面
 */
class SocietyMemberCallback(private val target: BaseView, private val requestCode: Int) :
    ResponseCallback<ResponseItem<List<SocietyMemberLevelBean>>>(target, requestCode) {

    override fun onSuccess(
        item: ResponseItem<List<SocietyMemberLevelBean>>?,
        view: BaseView?
    ) {
        Log.i("requestData", "onSuccess after "+List::class.java)
        
        // Kotlin takes only the first matching branch, so a view that fits several of these types
        // is handled by the earliest one, and a view that fits none of them gets nothing.
        when (view) {
            is VbBaseActivity<*> -> {
                view.handleResponse(item, requestCode)
            }
            is BaseSearchFragment<*> -> {
                view.updateSocietyRecommendation(item, requestCode)
            }
            is InsertSocietyCardPopup -> {
                view.handleRecommendResult(item)
            }
            is HotSocietyView -> {
                view.updateData(item, requestCode)
            }
            is SocietyPostBase -> {
                view.handleResponse(item, requestCode)
            }
            is VbBaseFragment<*> -> {
                view.handleResponse(item, requestCode)
            }
            is TeamMessageActivity -> {
                view.onMemberLevelsLoaded(item, requestCode)
            }
            is PersonMainActivity ->{
                view.onSharedCallbackResult(item, requestCode)
            }
            is RequestListener ->{
                view.handleResponse(item,requestCode)
            }
        }
    }


    override fun onFailure(
        call: Call<ResponseBody>?,
        throwable: Throwable?
    ) {
        super.onFailure(call, throwable)
        // Only four of the success types are covered here; any other target, a null one included,
        // gets only the base failure handling.
        when (target) {
            is VbBaseActivity<*> -> {
                target.handleResponse<List<SocietyMemberLevelBean>>(null, requestCode)
            }
            is BaseSearchFragment<*> -> {
                target.updateSocietyRecommendation<List<SocietyMemberLevelBean>>(null, requestCode)
            }
            is VbBaseFragment<*> -> {
                target.handleResponse<List<SocietyMemberLevelBean>>(null, requestCode)
            }
            is RequestListener ->{
                target.handleResponse<List<SocietyMemberLevelBean>>(null,requestCode)
            }
        }
    }
}
