/*
 * After a successful club edit, sends the club id and name given at construction back to
 * ClubEditActivity, not values read from the response body. Other views ignore it.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.society.ClubEditActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ClubEditCallback(private val view: BaseView, private val requestCode: Int, private val clubId: Int,
                       private val clubName: String) :
    ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<JsonObject?>?,
        view: BaseView?
    ) {
        if (view is ClubEditActivity) {
            view.onClubEdited(clubId, clubName)
        }
    }
}
