/*
 * Delivers the shielded uid list response to one of three screens: the two message center
 * activities share onShieldListLoaded and HomeFragment uses onShieldListUpdated. Views of any
 * other type get nothing, and a null item is passed on as is.
 */
package app.http.callback

import com.valvavia.sly.android.activity.MessageCenterDetailActivity
import com.valvavia.sly.android.activity.MessageCenterSocietyActivity
import com.valvavia.sly.android.bean.nimmessage.ShieldUidListBean
import com.valvavia.sly.android.fragment.HomeFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ShieldUidListCallback(target: BaseView?, requestCode: Int): ResponseCallback<ResponseItem<ShieldUidListBean>>(target, requestCode) {
    override fun onSuccess(item: ResponseItem<ShieldUidListBean>?, view: BaseView?) {
        when(view){
            is MessageCenterDetailActivity -> view.onShieldListLoaded(item)
            is MessageCenterSocietyActivity -> view.onShieldListLoaded(item)
            is HomeFragment -> view.onShieldListUpdated(item)
        }
    }
}
