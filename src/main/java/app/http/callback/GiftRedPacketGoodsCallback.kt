/*
 * Hands a loaded goods list to the gift red packet fragment on success.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.GoodsDetailBean
import com.valvavia.sly.android.fragment.GiftRedPacketFragment
import com.valvavia.sly.android.http.ResponseItem

class GiftRedPacketGoodsCallback : ResponseCallback<ResponseItem<List<GoodsDetailBean>>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    override fun onSuccess(item: ResponseItem<List<GoodsDetailBean>>?, target: BaseView?) {
        // A null target returns early. A non-null view of another type is also ignored by the
        // check below.
        val v = target ?: return
        if (v is GiftRedPacketFragment) {
            v.onGoodsListLoaded(item)
        }
    }
}
