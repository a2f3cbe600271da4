package app.http.callback

import app.http.base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MyCollectActivity
import com.valvavia.sly.android.event.RefreshMyCollectionGameListEvent
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.http.ResponseItem
import qx.c_2

class GameDetailUpdateCallback : ResponseCallback<ResponseItem<k_2>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    /**
     * Both events go to c_2.f().q before the activity is notified. target must be a
     * GameDetailActivity, since it is cast without a type check.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, target: BaseView?) {
        c_2.f().q(UserInfoRequestEvent(MainActivity::class.java))
        c_2.f().q(RefreshMyCollectionGameListEvent(MyCollectActivity::class.java))

        (target as GameDetailActivity).onCollectSuccess(item)
    }
}
