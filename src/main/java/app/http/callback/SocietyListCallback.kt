/*
 * Routes a society list response to one of four message or home screens, chosen by type. Failures
 * are intercepted only for the society message activity. There, an ApiException with code 140014
 * marks the user invalid instead of running the base failure handling. The view is kept in a field
 * because onFailure receives no target.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.MessageCenterNewActivity
import com.valvavia.sly.android.activity.MessageCenterSocietyActivity
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.fragment.HomeFragment
import com.valvavia.sly.android.fragment.MessageCenterFragment
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call
class SocietyListCallback : ResponseCallback<ResponseItem<MutableList<Society?>?>?> {
    private val targetView: BaseView
    private val userId: String?

    constructor(view: BaseView, requestCode: Int, userId: String?) : super(view, requestCode) {
        this.targetView = view
        this.userId = userId
    }

    override fun onFailure(call: Call<ResponseBody?>?, e: Throwable?) {
        if (targetView is MessageCenterSocietyActivity) {
            // With a null userId, neither markUserInvalid nor super.onFailure runs for this error.
            if (e is ApiException && e.errorCode == 140014) {
                // 错误码 140014 交由页面处理
                userId?.let { targetView.markUserInvalid(it) }
            } else {
                super.onFailure(call, e)
            }
        } else {
            // Every other view gets the base failure handling unchanged.
            super.onFailure(call, e)
        }
    }

    /**
     * Targets other than the four listed views receive nothing.
     */
    override fun onSuccess(item: ResponseItem<MutableList<Society?>?>?, target: BaseView?) {
        if (target is MessageCenterNewActivity) {
            target.updateSocietyList(item)
        } else if (target is MessageCenterSocietyActivity) {
            // This activity takes a non-null list type, so the item is cast away from the nullable
            // list and element types.
            target.onSocietyListLoaded(item as ResponseItem<List<Society>>?)
        } else if (target is HomeFragment) {
            target.updateSocietyHeaders(item)
        } else if (target is MessageCenterFragment) {
            target.updateSocietyList(item)
        }
    }
}
