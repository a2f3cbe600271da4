/*
 * On success, opens the club archive if the view passed to onSuccess is a ChooseArchiveActivity;
 * the JSON body is never read, and any other view gets no reaction.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.ChooseArchiveActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ChooseArchiveCallback(
    private val view: BaseView?,
    private val requestType: Int
) : ResponseCallback<ResponseItem<JsonObject>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, b: BaseView?) {
        if (b is ChooseArchiveActivity) b.openClubArchive()
    }
}
