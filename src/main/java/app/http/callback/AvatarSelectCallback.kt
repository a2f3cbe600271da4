/*
 * Routes a successful avatar-selection response to CommonSelectedAvatarPopup; views of any other
 * type leave the result unused.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.dialog.CommonSelectedAvatarPopup
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class AvatarSelectCallback(v: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<JsonObject?>>(v, requestCode) {
    override fun onSuccess(result: ResponseItem<JsonObject?>?, view: BaseView?) {
        if (view is CommonSelectedAvatarPopup) {
            // Generics are erased, so this cast checks nothing at runtime.
            view.onAvatarUpdated(result as ResponseItem<JsonObject>?)
        }
    }
}
