/*
 * Sends a virtual key list reply to the game activity, the key selection activity or the key list
 * fragment, chosen by type.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.SelectVkActivity
import com.valvavia.sly.android.fragment.MyVirtualKeyFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.VbBean

class VirtualKeyListCallback(view: BaseView?, private val position: Int): ResponseCallback<ResponseItem<List<VbBean>>>(view, position) {
    override fun onSuccess(response: ResponseItem<List<VbBean>>?, target: BaseView?) {
        if(target is BaseStartGameActivity){
            // Only BaseStartGameActivity gets position back; the other two receive the response
            // alone.
            target.handleVbResponse(response,position)
        }else if(target is SelectVkActivity){
            target.handleVkListResponse(response)
        }else if(target is MyVirtualKeyFragment){
            target.showKeyList(response)
        }
    }
}
