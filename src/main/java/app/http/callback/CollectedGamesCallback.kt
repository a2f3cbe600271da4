/*
 * Passes the collected-games payload to CollectFragment.handleCollectData as the whole
 * ResponseItem, which may be null.
 */
package app.http.callback

import com.valvavia.sly.android.bean.CollectBean
import com.valvavia.sly.android.fragment.CollectFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class CollectedGamesCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<CollectBean?>?>(view, requestCode) {
    /**
     * The cast is unconditional, so the view must be a CollectFragment.
     */
    override fun onSuccess(response: ResponseItem<CollectBean?>?, view: BaseView?) {
        (view as CollectFragment).handleCollectData(response)
    }
}
