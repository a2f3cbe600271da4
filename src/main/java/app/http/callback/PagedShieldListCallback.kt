/*
 * Passes a page of the shield list unchanged to whichever of three message screens made the
 * request. The request code is not forwarded to any of them.
 */
package app.http.callback

import com.valvavia.sly.android.activity.MessageCenterNewActivity
import com.valvavia.sly.android.activity.RecentContactStrangerActivity
import com.valvavia.sly.android.bean.nimmessage.ShieldListBean
import com.valvavia.sly.android.fragment.MessageCenterFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 黑名单列表回调。
 *
 * 处理三个 instanceof 分支：
 *   - MessageCenterNewActivity  → onShieldListLoaded(data)
 *   - RecentContactStrangerActivity → onShieldListLoaded(data)
 *   - MessageCenterFragment     → onShieldListLoaded(data)
 */
class PagedShieldListCallback(target: BaseView, requestCode: Int) :
    ResponseCallback<ResponseItem<ShieldListBean>>(target, requestCode) {

    override fun onSuccess(data: ResponseItem<ShieldListBean>?, target: BaseView?) {
        // Each branch calls a method of the same name on a different type. A target of none of
        // these types, or a null target, is ignored, and since onFailure is not overridden,
        // failures get only the base class's handling.
        when (target) {
            is MessageCenterNewActivity -> target.onShieldListLoaded(data)
            is RecentContactStrangerActivity -> target.onShieldListLoaded(data)
            is MessageCenterFragment -> target.onShieldListLoaded(data)
        }
    }
}
