/*
 * Delivers loaded game details to whichever of six view types requested them, testing the types in
 * a fixed order. Only the game detail activity also receives the request code, which the
 * constructor stores.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.AssistantActivity
import com.valvavia.sly.android.activity.CommonActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.adapter.SearchGameAdapter
import com.valvavia.sly.android.bean.GameDetailBean
import com.valvavia.sly.android.http.ResponseItem
import org.json.JSONException

class GameDetailLoadedCallback : ResponseCallback<ResponseItem<GameDetailBean>> {
    private val reqCode: Int

    @Throws(JSONException::class)
    override fun onSuccess(item: ResponseItem<GameDetailBean>?, target: BaseView?) {
        // The first matching type wins and the later checks are skipped. A null target, or one of
        // none of these types, receives nothing.
        if (target is GameDetailActivity) {
            target.onGameDetailLoaded(item, this.reqCode)
        } else if (target is BaseRoomActivity) {
            target.onRoomGameDetailLoaded(item)
        } else if (target is SearchGameAdapter) {
            target.onGameDetailResult(item)
        } else if (target is AssistantActivity) {
            target.onGameDetailLoaded(item)
        } else if (target is PostDetailActivity) {
            target.onGameDetailLoaded(item)
        } else if (target is CommonActivity) {
            target.onGameDetailLoaded(item)
        }
    }

    /**
     * Its position after onSuccess does not change anything. reqCode is assigned here in the
     * constructor body, after the super call.
     */
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode) {
        this.reqCode = requestCode
    }
}
