/*
 * Handles a successful cancel-collect response in two steps: it broadcasts a user-info refresh,
 * then notifies whichever view made the request. A collection fragment is told directly. A game
 * detail activity first posts a collection-list refresh event and is then told.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MyCollectActivity
import com.valvavia.sly.android.event.RefreshMyCollectionGameListEvent
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.fragment.CollectFragment
import com.valvavia.sly.android.http.ResponseItem
import org.greenrobot.eventbus.EventBus

class CancelCollectCallback : ResponseCallback<ResponseItem<JsonObject>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    override fun onSuccess(item: ResponseItem<JsonObject>?, target: BaseView?) {
        // Posted for every target before the type checks, so the user-info refresh goes out even
        // when no view below matches.
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
        if (target is CollectFragment) {
            target.onCollectionCancelled(item)
        } else if (target is GameDetailActivity) {
            EventBus.getDefault().post(RefreshMyCollectionGameListEvent(MyCollectActivity::class.java))
            target.onCancelCollectResult(item)
        }
    }
}
