/*
 * Delivers society list search results, with the position captured at construction, to a search
 * fragment or to the society card popup.
 */
package app.http.callback

import com.valvavia.sly.android.bean.society.SocietyListBean
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import app.http.callback.ResponseCallback as BaseResponseCallback
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * 公会列表搜索
 */
class SocietyListSearchCallback(private val view: BaseView, private val postion: Int) :
    BaseResponseCallback<ResponseItem<SocietyListBean>>(view, postion) {

    override fun onSuccess(response: ResponseItem<SocietyListBean>?, view: BaseView?) {
        if (view is BaseSearchFragment<*>) {
            view.updateSearchData(response, postion)
        }
        else if (view is InsertSocietyCardPopup){
            view.handleSocietyList(response,postion)
        }
    }

    /**
     * Failure reports null only to a BaseSearchFragment, after the base handling runs. An
     * InsertSocietyCardPopup gets no call on failure. Here view is the constructor property, not a
     * parameter.
     */
    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        super.onFailure(call, t)
        if (view is BaseSearchFragment<*>) {
            view.updateSearchData<Any>(null, postion)
        }
    }


}
