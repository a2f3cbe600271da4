/*
 * Refreshes a goods item on a DTReleaseMagicSubFragment once the request succeeds. It uses the
 * item supplied at construction, not the response body.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.bean.room.PKGoodsPointBean
import com.valvavia.sly.android.fragment.room.DTReleaseMagicSubFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GoodsDataCallback(view: BaseView?, position: Int, data: PKGoodsPointBean.DataBean?) : ResponseCallback<ResponseItem<JsonObject?>?>(view, position) {
    /**
     * The item to redraw. It is kept from the constructor and may be null.
     */
    val data: PKGoodsPointBean.DataBean?

    init {
        this.data = data
    }

    /**
     * The JsonObject response is never read; success alone triggers the refresh.
     */
    override fun onSuccess(response: ResponseItem<JsonObject?>?, view: BaseView?) {
        // Views of any other type, and null, do nothing.
        when (view) {
            is DTReleaseMagicSubFragment -> view.refreshGoodsItem(data)
        }
    }
}
