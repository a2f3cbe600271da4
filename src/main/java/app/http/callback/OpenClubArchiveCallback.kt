/*
 * Makes a BaseStartGameActivity open the club archive once the request succeeds; the content of
 * the response plays no part.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * BaseStartGameActivity 回调：只处理一个 instanceof 分支：BaseStartGameActivity → openClubArchive()
 */
class OpenClubArchiveCallback(target: BaseView, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject?>?>(target, requestCode) {

    override fun onSuccess(data: ResponseItem<JsonObject?>?, target: BaseView?) {
        // A target of any other type, or null, is skipped without error.
        when (target) {
            is BaseStartGameActivity -> target.openClubArchive()
        }
    }
}
