/*
 * Routes a successful VbBean response to the handler of whichever of six receiver types the data
 * is. The code and text given at construction go to every handler, and the position goes only to
 * BaseStartGameActivity. Data matching none of the types, or null, is ignored.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.adapter.nimmessage.BaseMessageAdapter
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.fragment.PostDetailFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.VbBean

class BaseStartGameCallback(val view: BaseView,
                            val position: Int,
                            val code: Int,
                            val text: String) : ResponseCallback<ResponseItem<VbBean>>(view, position) {

    public override fun onSuccess(
        item: ResponseItem<VbBean>?,
        data: BaseView?
    ) {
        // The checks run top to bottom, so only the first matching branch runs.
        if (data is BaseStartGameActivity) {
            data.handleKeyConfigResult(item, code, text, position)
        } else if (data is PostDetailActivity) {
            data.showVbSavedPopup(item, code, text)
        } else if (data is CommunityPostBase) {
            data.showSaveVbResult(item, code, text)
        } else if (data is SocietyPostBase) {
            data.showVbSavedPopup(item, code, text)
        } else if (data is PostDetailFragment) {
            // The cast only widens the payload to nullable to fit this handler's signature;
            // generics are erased, so nothing is checked at runtime.
            data.showSavedVbPopup(item as ResponseItem<VbBean?>?, code, text)
        } else if (data is BaseMessageAdapter) {
            data.showSavedKeyPopup(item, code, text)
        }
    }
}
