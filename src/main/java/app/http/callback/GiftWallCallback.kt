/*
 * Passes a gift-wall response to a person gift-wall fragment target and ignores every other target
 * type.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.GiftWallBean
import com.valvavia.sly.android.fragment.PersonGiftWallFragment
import com.valvavia.sly.android.http.ResponseItem

class GiftWallCallback(
    owner: BaseView,
    code: Int
) : ResponseCallback<ResponseItem<GiftWallBean>?>(owner, code) {

    override fun onSuccess(response: ResponseItem<GiftWallBean>?, target: BaseView?) {
        // A null response is forwarded as is for the fragment to handle.
        if (target is PersonGiftWallFragment) {
            target.onGiftsLoaded(response)
        }
    }
}
