/*
 * On success, passes the changelog JSON, possibly null, to a GameDetailActivity to show it or to a
 * GameChangelogPopup to load it, by which one the view is; other views are ignored.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.dialog.GameChangelogPopup
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GameChangelogCallback(
    private val view: BaseView?,
    private val requestType: Int
) : ResponseCallback<ResponseItem<JsonObject>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, b: BaseView?) {
        when {
            b is GameDetailActivity -> b.showChangelog(item)
            b is GameChangelogPopup -> b.onChangelogLoaded(item)
        }
    }
}
