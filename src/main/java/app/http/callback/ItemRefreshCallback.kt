/*
 * Delivers a response of any payload type to the UI component that issued the request. The handler
 * is picked by the component's type, and the request code is passed along so that one component
 * can tell several requests apart. On failure, only four of these types are called, each with a
 * null response; the others get nothing beyond the base class's own failure handling.
 */
package app.http.callback

import android.util.Log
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

/**
 * 目标组件 刷新 或显示数据
 */
class ItemRefreshCallback(target: BaseView, requestCode: Int) : ResponseCallback<ResponseItem<*>>(target, requestCode) {
    override fun onSuccess(data: ResponseItem<*>?, target: BaseView?) {
        Log.i("requestData", "onSuccess after " + Any::class.java)
        // Branches are tried from top to bottom and only the first match runs. For example, a
        // target that is both a BaseSearchFragment and a VbBaseFragment gets
        // updateSocietyRecommendation and never handleResponse. RequestListener, placed last,
        // catches any target that is none of the listed views.
        when (target) {
            is VbBaseActivity<*> -> {
                target.onSharedCallbackResult(data, requestCode)
            }
            is BaseSearchFragment<*> -> {
                target.updateSocietyRecommendation(data, requestCode)
            }
            is InsertSocietyCardPopup -> {
                // This handler takes only the response, so the request code is not passed on.
                target.handleRecommendResult(data)

            }
            is HotSocietyView -> {
                target.updateData(data, requestCode)
            }
            is SocietyPostBase -> {
                target.updateMemberLevels(data, requestCode)
            }
            is VbBaseFragment<*> -> {
                target.handleResponse(data, requestCode)
            }
            is TeamMessageActivity -> {
                target.onMemberLevelsLoaded(data, requestCode)
            }
            is PersonMainActivity -> {
                target.onSharedCallbackResult(data, requestCode)
            }
            is RequestListener -> {
                (target as RequestListener).onResponse(data, requestCode)
            }
            else -> {
            }
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        // The base failure handling runs first, and only then does the target get a null response
        // in place of data. InsertSocietyCardPopup, HotSocietyView, SocietyPostBase,
        // TeamMessageActivity and PersonMainActivity have no branch here, so they are not told
        // about the failure.
        when (target) {
            is VbBaseActivity<*> -> {
                (target as VbBaseActivity<*>).onSharedCallbackResult<Any>(null, requestCode)
            }
            is BaseSearchFragment<*> -> {
                target.updateSocietyRecommendation<Any>(null, requestCode)
            }
            is VbBaseFragment<*> -> {
                target.handleResponse<Any>(null, requestCode)
            }
            is RequestListener -> {
                (target as RequestListener).onResponse<Any>(null, requestCode)
            }

        }
    }

}
