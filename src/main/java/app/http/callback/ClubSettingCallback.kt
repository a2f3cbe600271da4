/*
 * On success, a ClubSettingActivity target opens its nameplate editor. The response body is never
 * read, so only the fact that the request succeeded matters.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.society.ClubSettingActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ClubSettingCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<JsonObject>?, target: BaseView?) {
        if (target is ClubSettingActivity){
            target.openNameplateEdit()
        }
    }
}
