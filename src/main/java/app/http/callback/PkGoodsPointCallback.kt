/*
 * Passes a goods point response to a DTReleaseMagicSubFragment so it can update its section goods;
 * other views ignore it.
 */
package app.http.callback

import com.valvavia.sly.android.bean.room.PKGoodsPointBean
import com.valvavia.sly.android.fragment.room.DTReleaseMagicSubFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PkGoodsPointCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<PKGoodsPointBean>?>(view, position) {

    /**
     * The response is forwarded without any null check.
     */
    override fun onSuccess(response: ResponseItem<PKGoodsPointBean>?, view: BaseView?) {
        if (view is DTReleaseMagicSubFragment) {
            view.updateSectionGoods(response)
        }
    }
}
