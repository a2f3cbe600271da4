/*
 * Routes a response to either the game-start activity or the portrait sub-fragment. The tag given
 * at construction travels with the response.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.fragment.room.DTPortraitSubFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class DtPortraitCallback(
    view: BaseView,
    private val requestCode: Int,
    private val tag: String
) : ResponseCallback<ResponseItem<JsonObject?>?>(view, requestCode) {
    /**
     * BaseStartGameActivity is checked first and receives the raw nullable response.
     * DTPortraitSubFragment instead gets a narrowed response plus the requestCode.
     */
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        if (view is BaseStartGameActivity)
            view.handleTaggedResponse(response, tag)
        else if (view is DTPortraitSubFragment)
            view.notifySoldierSent(response as ResponseItem<JsonObject>?, tag, requestCode)
    }
}
