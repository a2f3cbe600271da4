/*
 * After an unshield request succeeds, broadcasts shield-list refresh events and notifies the
 * message screen that made the request. Outside the P2P chat screen, it also removes the user id
 * from a shield list held in a process-wide memory cache under a string key.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.activity.MessageCenterDetailActivity
import com.valvavia.sly.android.activity.MessageCenterNewActivity
import com.valvavia.sly.android.activity.MessageCenterSocietyActivity
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.event.UpdateShieldListEvent
import com.valvavia.sly.android.fragment.MessageCenterFragment
import com.valvavia.sly.android.http.ResponseItem

class MessageShieldCallback(owner: BaseView, code: Int, private val userId: String) :
    ResponseCallback<ResponseItem<JsonObject>?>(owner, code) {

    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        // Both events are posted for every target type, each tagged with the class that should
        // refresh, before any screen-specific handling.
        org.greenrobot.eventbus.EventBus.getDefault().post(UpdateShieldListEvent(MessageCenterNewActivity::class.java))
        org.greenrobot.eventbus.EventBus.getDefault().post(UpdateShieldListEvent(MessageCenterFragment::class.java))

        // The P2P chat path stops after its own notification; only the other branch touches the
        // cached list.
        if (target is P2PMessageActivity) {
            target.onUnshieldSuccess()
        } else {
            when (target) {
                is MessageCenterDetailActivity -> {
                    target.onUnshieldSuccess()
                }
                is MessageCenterSocietyActivity -> {
                    target.onUnshieldSuccess()
                }
            }

            // The cached value is cast to a mutable list without checking its elements. If nothing
            // is cached under the key, the removal is skipped.
            val shieldList =
                CacheMemoryStaticUtils.get("CATCH_SYSTEM_SHIELD_LIST") as MutableList<String>?
            if (shieldList != null && shieldList.contains(userId)) {
                shieldList.remove(userId)
            }
        }
    }
}
