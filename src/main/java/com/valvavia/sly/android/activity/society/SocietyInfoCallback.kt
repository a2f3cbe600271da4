/*
 * Routes a society-info response back to the screen or widget that made the request, with the
 * request position so the receiver can tell its calls apart. On success, the view passed in by the
 * base callback is matched by type. On failure, the view captured at construction is matched
 * against a shorter list and given a null result.
 */
package com.valvavia.sly.android.activity.society

import android.util.Log
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.society.SocietyInfoBean
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.view.HotSocietyView
import app.http.callback.ResponseCallback
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call
class SocietyInfoCallback(
    private val view: BaseView,
    private val position: Int,
) : ResponseCallback<ResponseItem<SocietyInfoBean>>(view, position) {
    /**
     * The view parameter shadows the constructor property, so success dispatch uses whatever view
     * the base class supplies.
     */
    override fun onSuccess(response: ResponseItem<SocietyInfoBean>?, view: BaseView?) {
        Log.i("requestData", "onSuccess after ${SocietyInfoBean::class.java}")
        // Kotlin tries branches top to bottom and runs only the first match, so a subtype of an
        // earlier-listed type goes to that earlier branch. A view that matches no branch is
        // silently ignored.
        when (view) {

            is VbBaseActivity<*> -> {
                view.onSharedCallbackResult(response, position)
            }

            is BaseSearchFragment<*> -> {
                view.updateSocietyRecommendation(response, position)
            }

            is InsertSocietyCardPopup -> {
                view.handleRecommendResult(response)
            }

            is HotSocietyView -> {
                view.updateData(response, position)
            }

            is SocietyPostBase -> {
                view.onResult(response, position)
            }

            is VbBaseFragment<*> -> {
                view.handleResponse(response, position)
            }

            is TeamMessageActivity -> {
                view.onMemberLevelsLoaded(response, position)
            }

            is PersonMainActivity -> {
                view.onSharedCallbackResult(response, position)
            }

            is RequestListener -> {
                view.onResult(response, position)
            }
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        // The base class's failure handling runs before any receiver sees the null result.
        super.onFailure(call, t)
        // Failure reaches only four receiver kinds. The popup, the hot-society view, post adapters
        // and the two named activities get nothing unless they also match one of these types.
        when (view) {
            is VbBaseActivity<*> -> {
                // The type argument is spelled out because a bare null gives the compiler nothing
                // to infer it from.
                view.onSharedCallbackResult<SocietyInfoBean>(null, position)
            }

            is BaseSearchFragment<*> -> {
                view.updateSocietyRecommendation<SocietyInfoBean>(null, position)
            }

            is VbBaseFragment<*> -> {
                view.handleResponse<SocietyInfoBean>(null, position)
            }
            is RequestListener -> {
                view.onResult<SocietyInfoBean>(null, position)
            }
        }
    }
}
