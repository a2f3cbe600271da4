/*
 * Tells a GamePlayRecordsFragment to reload its records once the request succeeds.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.fragment.GamePlayRecordsFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 游戏记录回调：只处理一个 instanceof 分支：GamePlayRecordsFragment → reloadGameRecords()
 */
class GamePlayRecordsCallback(target: BaseView, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject?>?>(target, requestCode) {

    override fun onSuccess(data: ResponseItem<JsonObject?>?, target: BaseView?) {
        // The response body is never read, so success alone triggers the reload; a target of any
        // other type, or null, is skipped.
        when (target) {
            is GamePlayRecordsFragment -> target.reloadGameRecords()
        }
    }
}
