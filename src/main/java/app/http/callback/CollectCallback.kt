package app.http.callback

import app.http.base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MyCollectActivity
import com.valvavia.sly.android.event.RefreshMyCollectionGameListEvent
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.fragment.CollectFragment
import com.valvavia.sly.android.http.ResponseItem
import qx.c_2

class CollectCallback : ResponseCallback<ResponseItem<k_2>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    override fun onSuccess(item: ResponseItem<k_2>?, target: BaseView?) {
        // The user info event is sent on every success, before the view-specific branch.
        c_2.f().q(UserInfoRequestEvent(MainActivity::class.java))
        if (target is CollectFragment) {
            target.onCancelResult(item)
        } else if (target is GameDetailActivity) {
            // Only the GameDetailActivity path also requests the collection list refresh, and it
            // does so before the activity handles the result.
            c_2.f().q(RefreshMyCollectionGameListEvent(MyCollectActivity::class.java))
            target.onCancelCollectResult(item)
        }
    }
}
