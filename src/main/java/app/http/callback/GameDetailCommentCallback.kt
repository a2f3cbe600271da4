/*
 * Passes a successful JSON response to the game detail comment fragment.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.fragment.GameDetailCommentFragment
import com.valvavia.sly.android.http.ResponseItem

class GameDetailCommentCallback : ResponseCallback<ResponseItem<JsonObject>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    /**
     * Target must be a GameDetailCommentFragment because the cast is unchecked.
     */
    override fun onSuccess(item: ResponseItem<JsonObject>?, target: BaseView?) {
        (target as GameDetailCommentFragment).openCommentTest(item)
    }
}
