/*
 * Routes the outcome of a request back to the object that started it. On success the response and
 * request code go to a handler picked by the parent's type. On failure, after the base class has
 * handled it, a null response with the same code goes to the matching handler, so those handlers
 * must treat null as failure. A parent of a type not listed here receives nothing.
 */
package com.valvavia.sly.android.activity.society

import android.util.Log
import app.http.callback.ResponseCallback
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.view.HotSocietyView
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call

class SocietyCreateCallback(private val activityReference: BaseView, private val requestCode: Int) :
    ResponseCallback<ResponseItem<Any>>(activityReference, requestCode) {
    override fun onSuccess(resp: ResponseItem<Any>?, parent: BaseView?) {
        Log.i(
            "requestData",
            "onSuccess after " + Any::class.java
        )
        // Kotlin's when runs only the first matching branch, so a parent that fits several of
        // these types reaches just one handler; keep the order in mind when adding or moving
        // branches.
        when (parent) {
            is VbBaseActivity<*> -> {
                parent.onSharedCallbackResult(resp, requestCode)
            }

            is BaseSearchFragment<*> -> {
                parent.updateSocietyRecommendation(resp, requestCode)
            }

            is InsertSocietyCardPopup -> {
                // Unlike the other branches, the popup receives only the response, without the
                // request code.
                parent.handleRecommendResult((resp))
            }

            is HotSocietyView -> {
                parent.updateData(resp, requestCode)
            }
            is SocietyPostBase ->{
                parent.onResult(resp, requestCode)
            }
            is VbBaseFragment<*> -> {
                parent.handleResponse(resp, requestCode)
            }

            is TeamMessageActivity -> {
                parent.onMemberLevelsLoaded(resp, requestCode)
            }

            is PersonMainActivity -> {
                parent.onSharedCallbackResult(resp, requestCode)
            }

            is RequestListener -> {
                parent.onResult(resp, requestCode)
            }
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        // Base handling runs first, so whatever super.onFailure does happens before the caller is
        // told.
        super.onFailure(call, t)
        // Failure is dispatched on the stored constructor reference rather than a parent argument,
        // and only these four kinds get a null result; other kinds handled in onSuccess get no
        // call here unless they also match one of these types.
        when (activityReference) {
            is VbBaseActivity<*> -> {
                activityReference.onSharedCallbackResult<Any>(null, requestCode)
            }

            is BaseSearchFragment<*> -> {
                activityReference.updateSocietyRecommendation<Any>(null, requestCode)
            }

            is VbBaseFragment<*> -> {
                activityReference.handleResponse<Any>(null, requestCode)
            }

            is RequestListener -> {
                activityReference.onResult<Any>(null, requestCode)
            }
        }
    }
}
