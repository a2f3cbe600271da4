package com.valvavia.sly.android.activity.society

import android.util.Log
import app.http.callback.ResponseCallback
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.society.SocietyMember
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.view.HotSocietyView
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call
class SocietyMemberListCallback(
    private val view: BaseView,
    private val requestId: Int,
) : ResponseCallback<ResponseItem<MutableList<SocietyMember>?>>(view, requestId) {

    override fun onSuccess(
        response: ResponseItem<MutableList<SocietyMember>?>?,
        target: BaseView?,
    ) {
        Log.i("requestData", "onSuccess after ${MutableList::class.java}")
        when (target) {
            is VbBaseActivity<*> -> target.onResult2(response, requestId)
            is BaseSearchFragment -> target.onSearchResult(response, requestId)
            is InsertSocietyCardPopup -> target.onResult(response)
            is HotSocietyView -> target.onResult(response, requestId)
            is SocietyPostBase -> target.onResult(response, requestId)
            is VbBaseFragment<*> -> target.onResult(response, requestId)
            is TeamMessageActivity -> target.onResult(response, requestId)
            is PersonMainActivity -> target.onResult(response, requestId)
            is RequestListener -> target.onResult(response, requestId)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        when (view) {
            is VbBaseActivity<*> -> view.onResult2(null, requestId)
            is BaseSearchFragment -> view.onSearchResult(null, requestId)
            is VbBaseFragment<*> -> view.onResult(null, requestId)
            is RequestListener -> view.onResult(null, requestId)
        }
    }
}
