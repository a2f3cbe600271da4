/*
 * Handles a successful request to block a user. It first posts block-list update events for the
 * message-center screen and fragment, then tells the requesting screen that the block worked. For
 * any view other than P2PMessageActivity, it also adds the blocked user id to the block list kept
 * in the in-memory cache, so later reads of that cache include the new entry.
 */
package app.http.callback

import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.MessageCenterDetailActivity
import com.valvavia.sly.android.activity.MessageCenterNewActivity
import com.valvavia.sly.android.activity.MessageCenterSocietyActivity
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.event.UpdateShieldListEvent
import com.valvavia.sly.android.fragment.MessageCenterFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import org.greenrobot.eventbus.EventBus

class AddShieldCallback(private val view: BaseView, private val requestCode: Int, private val shieldUserId: String) :
    ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<JsonObject?>?,
        view: BaseView?
    ) {
        // Both events go out before any view check, so their listeners hear about the block
        // whichever screen made the request.
        EventBus.getDefault().post(UpdateShieldListEvent(MessageCenterNewActivity::class.java))
        EventBus.getDefault().post(UpdateShieldListEvent(MessageCenterFragment::class.java))
        // P2PMessageActivity only gets the success call, because the cache update sits in the else
        // branch.
        if (view is P2PMessageActivity) {
            view.onShieldSuccess()
        } else {
            if (view is MessageCenterDetailActivity) {
                view.onShieldSuccess()
            } else if (view is MessageCenterSocietyActivity) {
                view.onShieldSuccess()
            }
            // 同步更新缓存中的屏蔽列表
            val shieldList =
                CacheMemoryStaticUtils.get("CATCH_SYSTEM_SHIELD_LIST") as MutableList<String?>?
            if (shieldList != null && !shieldList.contains(shieldUserId)) {
                // The id is added only when a list is already cached under that key and does not
                // yet hold it. With nothing cached, the step does nothing.
                shieldList.add(shieldUserId)
            }
        }
    }
}
