/*
 * Gives intimate value detail data to any VbBaseFragment target, whatever its type argument. It
 * also passes the request code kept from construction, so the fragment's handleResponse can pick
 * the matching handling.
 */
package app.http.callback

import com.valvavia.sly.android.bean.IntimateValueDetailBean
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class IntimateValueDetailCallback(view: BaseView?, private val requestCode: Int) :
    ResponseCallback<ResponseItem<IntimateValueDetailBean>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<IntimateValueDetailBean>?, target: BaseView?) {
        if (target is VbBaseFragment<*>){
            target.handleResponse(response, requestCode)
        }
    }
}
