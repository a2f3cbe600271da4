package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MyCollectActivity
import com.valvavia.sly.android.event.RefreshMyCollectionGameListEvent
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.http.ResponseItem
import org.greenrobot.eventbus.EventBus

class GameDetailUpdateCallback : ResponseCallback<ResponseItem<JsonObject>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    /**
     * Both events are posted to EventBus before the activity is notified. target must be a
     * GameDetailActivity, since it is cast without a type check.
     */
    override fun onSuccess(item: ResponseItem<JsonObject>?, target: BaseView?) {
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
        EventBus.getDefault().post(RefreshMyCollectionGameListEvent(MyCollectActivity::class.java))

        (target as GameDetailActivity).onCollectSuccess(item)
    }
}
