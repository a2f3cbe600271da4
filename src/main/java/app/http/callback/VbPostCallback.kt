/*
 * Opens or records a VbBean result on whichever of five receivers the data is. These are the same
 * receivers as in BaseStartGameCallback minus BaseStartGameActivity, but each uses a different
 * handler and gets no code or text.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.adapter.nimmessage.BaseMessageAdapter
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.fragment.PostDetailFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.VbBean

class VbPostCallback(val view: BaseView,
                     val position: Int) : ResponseCallback<ResponseItem<VbBean>>(view, position) {

    public override fun onSuccess(
        item: ResponseItem<VbBean>?,
        data: BaseView?
    ) {

        if (data is PostDetailActivity) {
            data.openVbPage(item)
        } else if (data is CommunityPostBase) {
            data.openVbGame(item)
        } else if (data is SocietyPostBase) {
            data.onVbSaved(item)
        } else if (data is PostDetailFragment) {
            // The cast only widens the payload to nullable to fit this handler; generics are
            // erased, so nothing is checked at runtime.
            data.openVbDetail(item as ResponseItem<VbBean?>?)
        } else if (data is BaseMessageAdapter) {
            data.launchVirtualKeyGame(item)
        }
    }

}
