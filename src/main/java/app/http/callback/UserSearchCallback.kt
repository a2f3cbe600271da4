/*
 * Sends user search results, tagged with the position captured at construction, to a
 * BaseSearchFragment of any type argument. A failed call reaches the same method with null and the
 * same position.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.search.UserListBean
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call
class UserSearchCallback(val view: BaseView,
                         val position: Int) : ResponseCallback<ResponseItem<UserListBean>>(view, position){

    public override fun onSuccess(
        item: ResponseItem<UserListBean>?,
        data: BaseView?
    ) {
        if (data is BaseSearchFragment<*>) {
            data.updateSearchData(item, position)
        }
    }

    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        super.onFailure(call, t)
        (view as? BaseSearchFragment<*>)?.updateSearchData<Any>(null, position)
    }
}
